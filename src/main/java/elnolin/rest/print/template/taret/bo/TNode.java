package elnolin.rest.print.template.taret.bo;

/**
 * A piece of one printed line: text under a command (null = plain text), with the spaces before
 * and after it that fill its column.
 */
public class TNode {

    private String cmd;

    private String text;

    private int preSpace;

    private int endSpace;

    public TNode(String cmd, String text, int preSpace, int endSpace) {
        this.cmd = cmd;
        this.text = text;
        this.preSpace = preSpace;
        this.endSpace = endSpace;
    }

    public String getCmd() {
        return cmd;
    }

    public String getText() {
        return text;
    }

    public int getPreSpace() {
        return preSpace;
    }

    public int getEndSpace() {
        return endSpace;
    }

    @Override
    public String toString() {
        return text;
    }
}
