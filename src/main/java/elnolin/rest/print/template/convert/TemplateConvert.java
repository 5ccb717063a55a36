package elnolin.rest.print.template.convert;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

/**
 * Turns a template as written (UTF-8) into the form PrintBuilder reads: each line becomes a line
 * element and a command written <c:ac:w2h2>text</c> becomes <c cmd="ac:w2h2">text</c>. Lines that
 * start with # (Velocity directives and comments) stay as they are.
 */
public class TemplateConvert {

    private static final Pattern CMD = Pattern.compile("<c:([^>]*)>");

    private String template;

    public TemplateConvert(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.trim().startsWith("#")) {
                sb.append(line);
            } else {
                sb.append("<line>").append(CMD.matcher(line).replaceAll("<c cmd=\"$1\">")).append("</line>");
            }
            sb.append('\n');
        }
        template = sb.toString();
    }

    @Override
    public String toString() {
        return template;
    }
}
