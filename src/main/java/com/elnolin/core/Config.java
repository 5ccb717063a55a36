package com.elnolin.core;

/**
 * Service root URLs; none of them ends with a slash.
 */
public class Config {

    public static final String API_ROOT     = "http://api.backend.example";
    public static final String API_JUICE_ROOT     = "http://juice.backend.example/api" ;
    public static final String API_HEART_ROOT = "http://log.backend.example/heart";
    public static final String CLUSTER_ROOT = "http://cluster.backend.example";
}
