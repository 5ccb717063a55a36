/*
 * Queue entry built on the QUEUE table mapping in QueueBase, adding source codes, a template for
 * printed numbers, and an integer tempQueueNo that QueueBase's column mapping does not write.
 */
package com.elnolin.eatery.queue.bo;

import com.elnolin.eatery.queue.bo.base.QueueBase;

public class Queue extends QueueBase {

    /*
    * 编号模版：前缀 + 三位序号
    * */
    public static final String PRINT_NO_TEMPLATE = "%s%03d";

    private static final long serialVersionUID = 6147368599123528961L;

    public Integer tempQueueNo;

    public static final Short SOURCE_QUEUE = 1;

    public static final Short SOURCE_TICKET = 2;

    public static final Short SOURCE_PHONE = 3;

    public Integer getTempQueueNo() {
        return tempQueueNo;
    }

    public void setTempQueueNo(Integer tempQueueNo) {
        this.tempQueueNo = tempQueueNo;
    }

    @Override
    public Object cloneBind() {
        return null;
    }
}
