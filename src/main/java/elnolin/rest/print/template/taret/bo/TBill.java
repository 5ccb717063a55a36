package elnolin.rest.print.template.taret.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * A laid-out bill: the printed lines in order.
 */
public class TBill {

    private List<TLine> lineList = new ArrayList<TLine>();

    public List<TLine> getLineList() {
        return lineList;
    }
}
