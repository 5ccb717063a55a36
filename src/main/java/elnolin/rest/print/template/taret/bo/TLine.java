package elnolin.rest.print.template.taret.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * One printed line: its nodes from left to right.
 */
public class TLine {

    private List<TNode> nodeList = new ArrayList<TNode>();

    public void addNode(TNode node) {
        nodeList.add(node);
    }

    public List<TNode> getNodeList() {
        return nodeList;
    }
}
