/*
 * Holds a shared log-only StrictMode policy and starts runnables on new threads.
 */
package com.elnolin.utils;

import android.os.StrictMode;

public class ThreadUtils {

	public static final StrictMode.ThreadPolicy SHARE_THREAD_POLICY =
			new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();

	public static void run(Runnable run) {
		new Thread(run).start();
	}
}
