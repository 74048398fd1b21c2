/*
 * Runs each send or download as one task on a shared pool, posting onStart first and then either
 * onSuccess or one onFailure, with download progress reports in between.
 */
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * Small stand-in for xUtils 2's HttpUtils, written for this project. Requests run over
 * HttpURLConnection (so the JVM proxy settings apply) on a small background pool; every callback
 * is posted to the main Looper. The cache expiry is accepted and ignored: nothing is cached.
 */
public class HttpUtils {
	private static final int DEFAULT_TIMEOUT = 15 * 1000;
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int connectTimeout = DEFAULT_TIMEOUT;
	private int soTimeout = DEFAULT_TIMEOUT;

	public HttpUtils() {
		this(DEFAULT_TIMEOUT);
	}

	public HttpUtils(int connTimeout) {
		if (connTimeout > 0) {
			connectTimeout = connTimeout;
			soTimeout = connTimeout;
		}
	}

	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		return this;
	}

	public HttpUtils configSoTimeout(int timeout) {
		soTimeout = timeout;
		return this;
	}

	public HttpUtils configTimeout(int timeout) {
		connectTimeout = timeout;
		return this;
	}

	public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * This send returns nothing, unlike xUtils, whose send returns an HttpHandler that the caller
	 * can use to cancel the request.
	 */
	public <T> void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				postStart(callBack);
				HttpURLConnection conn = null;
				try {
					conn = open(url);
					conn.setRequestMethod(method.name());
					// Params are used only as a POST body and are dropped for every other method,
					// unlike xUtils, which also applies them to those requests.
					if (method == HttpMethod.POST && params != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", params.getContentType());
						OutputStream out = conn.getOutputStream();
						try {
							params.writeBody(out);
						} finally {
							out.close();
						}
					}
					if (!checkStatus(conn, callBack)) {
						return;
					}
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					copy(conn, body, null);
					@SuppressWarnings("unchecked")
					T result = (T) body.toString(charsetOf(conn.getContentType()));
					postSuccess(callBack, new ResponseInfo<T>(result));
				} catch (IOException e) {
					postFailure(callBack, new HttpException(e), e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	/**
	 * This download returns nothing, unlike xUtils, whose download returns an HttpHandler for
	 * cancelling it.
	 */
	public void download(final String url, final String target, final RequestCallBack<File> callBack) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				postStart(callBack);
				HttpURLConnection conn = null;
				try {
					conn = open(url);
					if (!checkStatus(conn, callBack)) {
						return;
					}
					File file = new File(target);
					File dir = file.getParentFile();
					if (dir != null && !dir.exists()) {
						dir.mkdirs();
					}
					OutputStream out = new FileOutputStream(file);
					try {
						copy(conn, out, callBack);
					} finally {
						out.close();
					}
					postSuccess(callBack, new ResponseInfo<File>(file));
				} catch (IOException e) {
					postFailure(callBack, new HttpException(e), e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(soTimeout);
		conn.setUseCaches(false);
		return conn;
	}

	/** Posts onFailure and returns false for a status outside 2xx. */
	private boolean checkStatus(HttpURLConnection conn, RequestCallBack<?> callBack) throws IOException {
		int code = conn.getResponseCode();
		if (code >= 200 && code < 300) {
			return true;
		}
		String msg = conn.getResponseMessage();
		postFailure(callBack, new HttpException(msg), msg);
		return false;
	}

	/** Copies the body; with a callBack, reports download progress at most every 200 ms and at the end. */
	private void copy(HttpURLConnection conn, OutputStream out, final RequestCallBack<?> callBack) throws IOException {
		final long total = conn.getContentLengthLong();
		InputStream in = conn.getInputStream();
		try {
			byte[] buf = new byte[8192];
			long current = 0, last = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				current += n;
				long now = SystemClock.uptimeMillis();
				if (callBack != null && now - last >= 200) {
					last = now;
					postLoading(callBack, total, current);
				}
			}
			if (callBack != null && current > 0) {
				postLoading(callBack, total, current);
			}
		} finally {
			in.close();
		}
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}

	private void postStart(final RequestCallBack<?> callBack) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
	}

	private void postLoading(final RequestCallBack<?> callBack, final long total, final long current) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}

	private <T> void postSuccess(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(info);
			}
		});
	}

	private void postFailure(final RequestCallBack<?> callBack, final HttpException e, final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(e, msg);
			}
		});
	}
}
