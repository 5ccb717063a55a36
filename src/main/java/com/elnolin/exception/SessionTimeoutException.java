/*
 * Unchecked exception whose four constructors mirror RuntimeException's; handlers must catch it by
 * its own type or as RuntimeException.
 */
package com.elnolin.exception;

/**
 * 会话超时；不是 BizException，AbstractCallback 单独处理。
 */
public class SessionTimeoutException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SessionTimeoutException() {
	}

	public SessionTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}

	public SessionTimeoutException(String message) {
		super(message);
	}

	public SessionTimeoutException(Throwable cause) {
		super(cause);
	}
}
