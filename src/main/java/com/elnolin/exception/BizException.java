/*
 * Unchecked, so methods need not declare it. The four constructors pass straight through to
 * RuntimeException, and MacException narrows it.
 */
package com.elnolin.exception;

/**
 * 业务异常，消息直接展示给用户。
 */
public class BizException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public BizException() {
	}

	public BizException(String message, Throwable cause) {
		super(message, cause);
	}

	public BizException(String message) {
		super(message);
	}

	public BizException(Throwable cause) {
		super(cause);
	}
}
