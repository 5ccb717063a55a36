package com.dfire.sdk.exception;

/**
 * Stand-in for the maker's SDK: the checked failure of SignGenerator (no secret, no parameters, no
 * digest).
 */
public class SignException extends Exception {

    private static final long serialVersionUID = 1L;

    public SignException(String message) {
        super(message);
    }

    public SignException(String message, Throwable cause) {
        super(message, cause);
    }
}
