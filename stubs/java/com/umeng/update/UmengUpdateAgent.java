package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update SDK: there is no update service here, so a forced update check
 * always finds the running version current and shows nothing.
 */
public class UmengUpdateAgent {

    public static void forceUpdate(Context context) {
    }
}
