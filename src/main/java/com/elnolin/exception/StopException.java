/*
 * Unchecked exception with pass-through constructors; catching BizException does not stop it,
 * since it extends RuntimeException directly.
 */
package com.elnolin.exception;

/**
 * 界面已切换，停止后续操作。
 */
public class StopException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public StopException() {
	}

	public StopException(String message, Throwable cause) {
		super(message, cause);
	}

	public StopException(String message) {
		super(message);
	}

	public StopException(Throwable cause) {
		super(cause);
	}
}
