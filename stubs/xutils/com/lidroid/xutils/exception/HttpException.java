package com.lidroid.xutils.exception;

/**
 * Small stand-in for xUtils 2's HttpException, written for this project: the error handed to
 * RequestCallBack.onFailure.
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable throwable) {
		super(throwable);
	}
}
