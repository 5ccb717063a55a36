package elnolin.rest.print.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * A bill as the template gives it: its lines and the width, in columns, they are laid out to.
 */
public class SBill {

    private int width;

    private List<SLine> slineList = new ArrayList<SLine>();

    public SBill(int width) {
        this.width = width;
    }

    /**
     * The line reads the bill's width when it lays out its auto-width column.
     */
    public void addLine(SLine sline) {
        sline.setBill(this);
        slineList.add(sline);
    }

    public List<SLine> getSlineList() {
        return slineList;
    }

    public int getWidth() {
        return width;
    }
}
