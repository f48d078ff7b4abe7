package com.telvivo.base.lib.retrofit;

/**
 * A failed call: either the server's own key and message, or a code from ExceptionHandle for
 * transport and parse errors.
 */
public class ApiException extends RuntimeException {
	private final int errorCode;

	public ApiException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public ApiException(int errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
