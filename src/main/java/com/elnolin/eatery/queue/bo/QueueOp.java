/*
 * Record for the QUEUEOP table. It adds the opType codes 1 to 8 that QueueOpBase stores, covering
 * starting and pausing calling, tickets, seating, passing, both kinds of cancellation and tips
 * changes.
 */
package com.elnolin.eatery.queue.bo;

import com.elnolin.eatery.queue.bo.base.QueueOpBase;

public class QueueOp extends QueueOpBase {

    private static final long serialVersionUID = -7236768927530200387L;

    /**
     * The codes run from 1 to 8 with no gaps, and each must stay unique because rows are told
     * apart only by this number.
     */
    public static final Short STATUS_QUEUE_STATUS_START = 1;
    public static final Short STATUS_QUEUE_STATUS_END = 2;
    public static final Short STATUS_QUEUE_GET_TICKET = 3;
    public static final Short STATUS_QUEUE_EAT = 4;
    public static final Short STATUS_QUEUE_OVER_TICKET = 5;
    public static final Short STATUS_QUEUE_CANCEL_TICKET_PHONE = 6;
    public static final Short STATUS_QUEUE_CANCEL_TICKET = 7;
    public static final Short STATUS_QUEUE_STATUS_TIPS_CHANGE = 8;

    @Override
    public Object cloneBind() {
        return null;
    }
}
