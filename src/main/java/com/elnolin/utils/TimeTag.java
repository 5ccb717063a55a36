/*
 * Logs elapsed milliseconds through a FileLog. The time is measured either from one global start,
 * fixed when initTimeTag first runs, or from a start time the caller passes in. Until initTimeTag
 * runs, getInstance returns a disabled instance.
 */
package com.elnolin.utils;

import com.elnolin.exception.FileLog;

/**
 * 方法调用时间记录
 */
public class TimeTag {

	/**
	 * With isDebug false, the null log is never touched, so calls on this instance do nothing.
	 */
	private static final TimeTag emptyTimeTag = new TimeTag(null, false);// 空
	private static TimeTag timeTag = null;
	private FileLog log = null;
	private long begin = 0;
	private boolean isDebug = true;

	private TimeTag(FileLog log, boolean isDebug) {
		this.log = log;
		this.isDebug = isDebug;
	}

	public static void initTimeTag(FileLog fileLog, boolean isDebug) {
		// Later calls are ignored, so the first log and debug flag stay in effect.
		if (timeTag == null) {
			timeTag = new TimeTag(fileLog, isDebug);
			timeTag.start("start TimeTag");
		}
	}

	public static TimeTag getInstance() {
		return timeTag == null ? emptyTimeTag : timeTag;
	}

	/**
	 * The begin == 0 check lets the start time be set only once.
	 */
	private void start(String str) {
		if (begin == 0 && isDebug) {
			begin = System.currentTimeMillis();
			log.i("TimeTag.start" + " - " + str);
		}
	}

	public void time(String str) {
		if (isDebug) {
			log.i("TimeTag.time - time = " + (System.currentTimeMillis() - begin) + "ms - " + str);
		}
	}

	public void time(String str, long mBeginTime) {
		if (isDebug) {
			log.i("TimeTag.time - time = " + (System.currentTimeMillis() - mBeginTime) + "ms - " + str + ";use = " + (System.currentTimeMillis() - mBeginTime));
		}
	}

}
