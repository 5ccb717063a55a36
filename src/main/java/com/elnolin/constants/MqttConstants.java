package com.elnolin.constants;

/**
 * MQTT 消息类型（NoMesContent.type）
 */
public class MqttConstants {

    /**
     * 取号
     */
    public static final Integer TYPE_GET_TICKET = 1;

    /**
     * 取消排队
     */
    public static final Integer TYPE_CANCLE = 2;
}
