package com.lidroid.xutils.http.client;

/**
 * Small stand-in for xUtils 2's HttpRequest, written for this project: only the HttpMethod enum
 * that the app passes to HttpUtils.send.
 */
public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
