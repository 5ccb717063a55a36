package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's settings: with no update service here, which networks a
 * check may use changes nothing.
 */
public class UpdateConfig {

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }
}
