/*
 * Exception type derived from BizException; each constructor passes its message and/or cause
 * straight to the superclass constructor.
 */
package com.elnolin.exception;

public class BizValidateException extends BizException {
	private static final long serialVersionUID = 1L;

	public BizValidateException() {
	}

	public BizValidateException(String message, Throwable cause) {
		super(message, cause);
	}

	public BizValidateException(String message) {
		super(message);
	}

	public BizValidateException(Throwable cause) {
		super(cause);
	}
}
