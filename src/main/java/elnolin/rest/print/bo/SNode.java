package elnolin.rest.print.bo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import elnolin.rest.print.template.taret.bo.TNode;

/**
 * One column of a template line. Bare text keeps its own width. A command node, cmd such as
 * "ac:w2h2" or "fd:10", sits in a column of the given number of characters, or without a number in
 * what the other columns leave, aligned by al, ac or ar, and wraps onto more rows when its text is
 * wider. logo and qr nodes stand for an image.
 */
public class SNode {

    private static final int ALIGN_LEFT = 0;
    private static final int ALIGN_CENTER = 1;
    private static final int ALIGN_RIGHT = 2;
    /** 大于127的用两个字符宽度 **/
    private static final int DOUBLE_SPLIE = 127;

    private String cmd;

    private String text;

    private int width;

    private boolean autoWidth;

    private int align = ALIGN_LEFT;

    /**
     * Columns one character takes: 2 for double-width text when the provider counts it so.
     */
    private int multiple = 1;

    private List<TNode> nodes;

    public SNode(String text, boolean allowWidthMultiple) {
        this.text = text;
        this.width = textWidth(text);
    }

    public SNode(String cmd, String text, boolean allowWidthMultiple) {
        this.cmd = cmd;
        this.text = text;
        this.autoWidth = true;
        if (cmd != null) {
            for (String token : cmd.split(":")) {
                if ("al".equals(token)) {
                    align = ALIGN_LEFT;
                } else if ("ac".equals(token)) {
                    align = ALIGN_CENTER;
                } else if ("ar".equals(token)) {
                    align = ALIGN_RIGHT;
                } else if (StringUtils.isNumeric(token)) {
                    width = Integer.parseInt(token);
                    autoWidth = false;
                } else if (allowWidthMultiple && token.indexOf("w2") != -1) {
                    multiple = 2;
                }
            }
        }
        if (autoWidth) {
            width = textWidth(text);
        }
    }

    public boolean isAutoWidth() {
        return autoWidth;
    }

    public int getWidth() {
        return width;
    }

    public void changeWidth(int width) {
        this.width = width;
    }

    /**
     * Cuts the text into rows no wider than the column (at least one character a row) and pads each
     * row to the column by its alignment. An image is one row without padding.
     */
    public void processMultiLine() {
        nodes = new ArrayList<TNode>();
        if (cmd != null && (cmd.indexOf("logo") != -1 || cmd.indexOf("qr") != -1)) {
            nodes.add(new TNode(cmd, text, 0, 0));
            return;
        }
        int start = 0;
        do {
            int end = start;
            int used = 0;
            while (end < text.length()) {
                int w = charWidth(text.charAt(end));
                if (end > start && used + w > width) {
                    break;
                }
                used += w;
                end++;
            }
            int rest = Math.max(width - used, 0);
            int pre = align == ALIGN_RIGHT ? rest : align == ALIGN_CENTER ? rest / 2 : 0;
            nodes.add(new TNode(cmd, text.substring(start, end), pre, rest - pre));
            start = end;
        } while (start < text.length());
    }

    public int getShowLineNumber() {
        return nodes.size();
    }

    public List<TNode> getNodes() {
        return nodes;
    }

    private int textWidth(String s) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            w += charWidth(s.charAt(i));
        }
        return w;
    }

    private int charWidth(char c) {
        return (c > DOUBLE_SPLIE ? 2 : 1) * multiple;
    }

    @Override
    public String toString() {
        return cmd == null ? text : cmd + ":" + text;
    }
}
