/*
 * String keys for the system data version and data count.
 */
package com.elnolin.storage;

public class IStorageConstants {
    public final static String SYSTEM_DATA_VERSION = "systemDataVersion";
    public final static String DATA_COUNT = "dataCount";
}
