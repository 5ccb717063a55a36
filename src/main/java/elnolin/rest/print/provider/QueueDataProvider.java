/*
 * Supplies a queue ticket to the print template as the variable ticketResult, in addition to the
 * shared values the base class writes.
 */
package elnolin.rest.print.provider;

import com.elnolin.eatery.ticket.vo.TicketResult;

import elnolin.rest.print.template.PrintBuilder;

public class QueueDataProvider extends AbstractPrintDataProvider {

    private static final long serialVersionUID = 1L;
    private TicketResult ticketResult;

    /**
     * Leaves ticketResult null until setTicketResult is called.
     */
    public QueueDataProvider() {
    }

    public QueueDataProvider(TicketResult ticketResult) {
        this.ticketResult = ticketResult;
    }

    public TicketResult getTicketResult() {
        return ticketResult;
    }

    public void setTicketResult(TicketResult ticketResult) {
        this.ticketResult = ticketResult;
    }

    @Override
    protected void doWrite(PrintBuilder pb) {
        pb.put("ticketResult", ticketResult);
    }
}
