package com.elnolin.constants;

/**
 * 客户端类型
 */
public class Constants {

    /**
     * 取号机
     */
    public static final Short CLIENT_TYPE_TICKET = 1;

    /**
     * 叫号屏
     */
    public static final Short CLIENT_TYPE_CALL = 2;
}
