/*
 * Prepares a ticket result for printing: the constructor rejects null data and fills a blank
 * telephone, seat type or queue number with "--", then write hands the result and the current time
 * to a PrintBuilder as template variables.
 */
package elnolin.server.service.print.provider;

import com.elnolin.eatery.ticket.vo.TicketResult;
import com.elnolin.exception.BizException;
import com.elnolin.utils.DateUtils;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import elnolin.rest.print.template.PrintBuilder;

public class TicketProvider {

    private TicketResult ticketResult;

    public TicketProvider( TicketResult ticketResult) {
        if(ticketResult == null) {
            throw new BizException("取号凭证数据不能为空!");
        }
        this.ticketResult = ticketResult;
        // The defaults are written into the caller's own TicketResult object, so the caller also
        // sees "--" afterwards.
        buildData(ticketResult);

    }

    private void buildData(TicketResult ticketResult) {
        if ( StringUtils.isBlank(ticketResult.getTelphone()) ) {
            ticketResult.setTelphone("--");
        }
        if ( StringUtils.isBlank(ticketResult.getSeatType()) ) {
            ticketResult.setSeatType("--");
        }
        if ( StringUtils.isBlank(ticketResult.getQueueNo()) ) {
            ticketResult.setQueueNo("--");
        }
    }


    /**
     *  向printBuilder添加需要的模板变量
     * @param p
     */
    public void write( PrintBuilder p) {
        // The time is taken when write is called, not when the provider is built, so each print
        // carries its own print time.
        String time = DateUtils.DATETIME_FORMAT2.format(new Date());
        p.put("ticketResultInfo", this.ticketResult);
        p.put("printTime", time);
    }

}
