/*
 * Subclass of BizException, so any handler that catches BizException also catches it; the
 * constructors only pass arguments up.
 */
package com.elnolin.exception;

/**
 * 设备mac地址校验失败。
 */
public class MacException extends BizException {
	private static final long serialVersionUID = 1L;

	public MacException() {
	}

	public MacException(String message, Throwable cause) {
		super(message, cause);
	}

	public MacException(String message) {
		super(message);
	}

	public MacException(Throwable cause) {
		super(cause);
	}
}
