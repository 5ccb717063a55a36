/*
 * Produces printer bytes for a test page or ticket and reloads its templates.
 */
package elnolin.server.service.print;

import com.elnolin.eatery.ticket.vo.TicketResult;

public interface IPrintService {
	byte[] printTest(int printerType);

	byte[] printTicket(TicketResult result,int printerType);
	
	void reload();

}
