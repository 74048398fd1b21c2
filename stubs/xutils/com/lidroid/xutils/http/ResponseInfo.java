package com.lidroid.xutils.http;

/**
 * Small stand-in for xUtils 2's ResponseInfo, written for this project: the result of a request
 * (the body as a String, or the downloaded File) and its status code.
 */
public class ResponseInfo<T> {
	public final T result;
	public final int statusCode;

	public ResponseInfo(T result, int statusCode) {
		this.result = result;
		this.statusCode = statusCode;
	}
}
