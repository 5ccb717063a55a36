package com.elnolin.core;

/**
 * Service root URLs; none of them ends with a slash. Each can be set by a Java system property of
 * the same name.
 */
public class Config {

    public static final String API_ROOT     = System.getProperty("API_ROOT", "http://api.backend.example");
    public static final String API_JUICE_ROOT     = System.getProperty("API_JUICE_ROOT", "http://juice.backend.example/api") ;
    public static final String API_HEART_ROOT = System.getProperty("API_HEART_ROOT", "http://log.backend.example/heart");
    public static final String CLUSTER_ROOT = System.getProperty("CLUSTER_ROOT", "http://cluster.backend.example");
    public static final String MQTT_HOST = System.getProperty("MQTT_HOST", "tcp://qd.mqtt.ons.aliyun.com:80");
}
