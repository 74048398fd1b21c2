/*
 * Sends HTTP GET and POST requests through xUtils and passes the response text to the caller's
 * callback. Each call builds a fresh HttpUtils whose cached responses expire after 1000 ms.
 */
package com.tellevel.tellevel.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class Connectionutils {
	/**
	 * 用于链接服务器获得返回值的工具类
	 * @param url  请求路径需要的值
	 * @param callBack  返回值
	 */
	public void sendGetRequest(String url ,RequestCallBack<String> callBack){
		//第一步创建工具对象
		HttpUtils httpUtils=new HttpUtils();
		//第二步设置缓存过期时间
		httpUtils.configCurrentHttpCacheExpiry(1000L);
		//第三步，发送请求
		httpUtils.send(HttpRequest.HttpMethod.GET, url, null, callBack);
		 
	}
	/**
	 * Works like sendGetRequest, but sends params with a POST.
	 */
	public void sendPostRequest(String url ,RequestParams params,RequestCallBack<String> callBack){
		//第一步创建工具对象
		HttpUtils httpUtils=new HttpUtils();
		//第二步设置缓存过期时间
		httpUtils.configCurrentHttpCacheExpiry(1000L);
		//第三步，发送请求
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
		 
	}
	
	
}
