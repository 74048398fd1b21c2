package com.lidroid.xutils.exception;

/**
 * Small stand-in for xUtils 2's HttpException, written for this project: the error handed to
 * RequestCallBack.onFailure, with the HTTP status code when the server answered (0 otherwise).
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;
	private int exceptionCode;

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable throwable) {
		super(throwable);
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
