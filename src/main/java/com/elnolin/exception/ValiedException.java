/*
 * Unchecked exception that may carry a QueueErrorVo array with its message; only the (String,
 * QueueErrorVo[]) constructor sets it, so after any other constructor getQueueErrorVos returns
 * null.
 */
package com.elnolin.exception;

import com.elnolin.bo.QueueErrorVo;

/**
 * 保存数据失败的异常信息
 */
public class ValiedException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ValiedException() {
	}

	public ValiedException(String message, Throwable cause) {
		super(message, cause);
	}

	public ValiedException(String message) {
		super(message);
	}

	public ValiedException(Throwable cause) {
		super(cause);
	}

	public ValiedException(String string, QueueErrorVo[] queueErrorVos) {
		super(string);
		this.queueErrorVos = queueErrorVos;
	}

	public QueueErrorVo[] getQueueErrorVos() {
		return queueErrorVos;
	}

	private QueueErrorVo[] queueErrorVos;
}
