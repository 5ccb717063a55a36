package elnolin.rest.print.template.taret.bo;

/**
 * Blank column: width spaces where a shorter column has no more rows.
 */
public class TEmptyNode extends TNode {

    public TEmptyNode(int width) {
        super(null, "", width, 0);
    }
}
