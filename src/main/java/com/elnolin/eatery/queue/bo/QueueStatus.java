/*
 * Row of the QUEUESTATUS table, adding its two status codes and a default text for the TIPS
 * column.
 */
package com.elnolin.eatery.queue.bo;

import com.elnolin.eatery.queue.bo.base.QueueStatusBase;

public class QueueStatus extends QueueStatusBase {

    /**
     * Fallback text for the tips column.
     */
    public final static String DEFAULT_TIPS = "过号不作废,延后3桌安排";

    private static final long serialVersionUID = 8983304700978793577L;

    //叫号中
    public final static Short STATUS_START = 1;
    //暂停
    public final static Short STATUS_END = 2;

    @Override
    public Object cloneBind() {
        return null;
    }
}
