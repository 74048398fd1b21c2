/*
 * Builds a POST body: text parameters alone become a form-urlencoded body, and any stream
 * parameter switches to multipart with a fixed boundary, which getContentType reports. writeBody
 * reads each stream to its end and then closes it.
 */
package com.lidroid.xutils.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Small stand-in for xUtils 2's RequestParams, written for this project: body parameters for a
 * POST. Text parameters alone give a form-urlencoded body; adding a stream makes it multipart.
 */
public class RequestParams {
	private static final String BOUNDARY = "----xutilsStandInBoundary7d93a1c2";

	private final String charset;
	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private final List<StreamParam> streamParams = new ArrayList<StreamParam>();

	public RequestParams() {
		this("UTF-8");
	}

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/**
	 * The length argument is ignored in this stub, which reads the stream until it ends, unlike
	 * xUtils 2, which passes the length on with the stream body.
	 */
	public void addBodyParameter(String name, InputStream stream, long length, String fileName, String mimeType) {
		streamParams.add(new StreamParam(name, stream, fileName, mimeType));
	}

	/** The Content-Type of the body that {@link #writeBody} writes. */
	public String getContentType() {
		if (streamParams.isEmpty()) {
			return "application/x-www-form-urlencoded; charset=" + charset;
		}
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	public void writeBody(OutputStream out) throws IOException {
		if (streamParams.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (String[] p : bodyParams) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p[0], charset)).append('=')
						.append(URLEncoder.encode(p[1] == null ? "" : p[1], charset));
			}
			out.write(sb.toString().getBytes(charset));
			return;
		}
		for (String[] p : bodyParams) {
			write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p[0]
					+ "\"\r\nContent-Type: text/plain; charset=" + charset + "\r\n\r\n");
			write(out, (p[1] == null ? "" : p[1]) + "\r\n");
		}
		for (StreamParam p : streamParams) {
			write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p.name
					+ "\"; filename=\"" + p.fileName + "\"\r\nContent-Type: "
					+ (p.mimeType == null ? "application/octet-stream" : p.mimeType) + "\r\n\r\n");
			byte[] buf = new byte[8192];
			int n;
			try {
				while ((n = p.stream.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				p.stream.close();
			}
			write(out, "\r\n");
		}
		write(out, "--" + BOUNDARY + "--\r\n");
	}

	private void write(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(charset));
	}

	private static class StreamParam {
		final String name, fileName, mimeType;
		final InputStream stream;

		StreamParam(String name, InputStream stream, String fileName, String mimeType) {
			this.name = name;
			this.stream = stream;
			this.fileName = fileName;
			this.mimeType = mimeType;
		}
	}
}
