/*
 * Unchecked exception kept apart from BizException, so a BizException handler does not catch it;
 * the constructors just delegate to RuntimeException.
 */
package com.elnolin.exception;

/**
 * 服务端返回的错误。
 */
public class ServiceException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ServiceException() {
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(Throwable cause) {
		super(cause);
	}
}
