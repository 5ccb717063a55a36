package com.elnolin.constants;

/**
 * 排队单状态（QUEUE.STATUS）
 */
public class QueueStatusConstants {

    /**
     * 排队中
     */
    public static final Short QUEUE_STATUS_ING = 1;

    /**
     * 已就餐
     */
    public static final Short QUEUE_STATUS_EAT = 2;

    /**
     * 过号
     */
    public static final Short QUEUE_STATUS_OUT = 3;

    /**
     * 取消
     */
    public static final Short QUEUE_STATUS_CANCEL = 4;

    /**
     * 删除
     */
    public static final Short QUEUE_STATUS_DELETE = 5;
}
