/*
 * Models one source line of a bill as a row of SNode columns and expands it into the TLine rows
 * that are printed. toTLine first stretches the first auto-width column to fill the bill width,
 * then splits every column into its own rows and pads shorter columns with empty nodes so all rows
 * line up.
 */
package elnolin.rest.print.bo;

import java.util.ArrayList;
import java.util.List;

import elnolin.rest.print.template.taret.bo.TEmptyNode;
import elnolin.rest.print.template.taret.bo.TLine;
import elnolin.rest.print.template.taret.bo.TNode;

public class SLine {

    private List<SNode> nodeList;

    /**
     * Gives the total width; setBill must be called before toTLine whenever a node is auto-width.
     */
    private SBill sbill;

    /**
     * Cache of the expanded rows; once filled, later toTLine calls return it unchanged even though
     * processAutoWidth runs again.
     */
    private List<TLine> lineList;

    public SLine() {
        this.nodeList = new ArrayList<SNode>();
    }

    public SLine(List<SNode> nodeList) {
        this.nodeList = nodeList;
    }

    public void addNode(SNode node) {
        this.nodeList.add(node);
    }

    /**
     * @return the nodeList
     */
    public List<SNode> getNodeList() {
        return nodeList;
    }

    /**
     * @param nodeList the nodeList to set
     */
    public void setNodeList(List<SNode> nodeList) {
        this.nodeList = nodeList;
    }

    @Override
    public String toString() {
        return nodeList.toString() + "\n";
    }

    /**
     * 把打印行转化为打印TxtLine对象
     */
    public List<TLine> toTLine() {
        processAutoWidth();
        if (lineList == null) {
            processMultiLine();
        }
        return lineList;
    }

    /**
     * 如果存在自动宽度列计算剩余长度
     */
    private void processAutoWidth() {
        if (nodeList.isEmpty()) {
            return;
        }
        SNode workedNode = null;
        // Only the first auto-width node is stretched; any later ones keep their width and count
        // toward preWidth.
        for (SNode node : nodeList) {
            if (node.isAutoWidth()) {
                workedNode = node;
                break;
            }
        }
        if (workedNode != null) {
            int preWidth = 0;
            for (SNode node : nodeList) {
                if (node != workedNode) {
                    preWidth += node.getWidth();
                }
            }
            // Example: bill width 32 with other columns 10 and 8 gives the auto column 14; if the
            // others sum to 40 it is clamped to 1.
            int postWidth = sbill.getWidth() - preWidth;
            if (postWidth < 1) {
                postWidth = 1;
            }
            workedNode.changeWidth(postWidth);
        }
    }

    private void processMultiLine() {
        List<SNode> nodelist = getNodeList();
        int maxLine = 0;
        // An empty line still yields one empty TLine, so it prints as a blank row.
        if (nodelist.isEmpty()) {
            lineList = new ArrayList<TLine>();
            lineList.add(new TLine());
        } else {
            for (SNode node : nodelist) {
                node.processMultiLine();
                maxLine = Math.max(maxLine, node.getShowLineNumber());
            }

            lineList = new ArrayList<TLine>();
            for (int len = 0; len < maxLine; len++) {
                lineList.add(new TLine());
            }

            for (SNode node : nodelist) {
                List<TNode> tlist = node.getNodes();
                // Example: column A splits into 3 rows and B into 1; B's text lands in row 0 and
                // rows 1 and 2 get TEmptyNode padding of B's width.
                for (int len = 0; len < maxLine; len++) {
                    if (tlist.size() > len) {
                        lineList.get(len).addNode(tlist.get(len));
                    } else {
                        lineList.get(len).addNode(new TEmptyNode(node.getWidth()));
                    }
                }
            }
        }
    }

    /**
     * 设置所在的bill
     *
     * @param sb
     */
    public void setBill(SBill sb) {
        this.sbill = sb;
    }

}
