/*
 * Builds a multipart body in memory from AjaxParams: all text fields first, then each file read
 * whole into the body. Each part opens with the boundary, and the body closes with the terminating
 * boundary. The answer is decoded as UTF-8 text whatever the headers say, then passed to the
 * listener.
 */
package com.zm.ahedy.http.my;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zm.ahedy.http.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * A multipart/form-data POST of text and file parts; the listener gets the answer as text.
 */
public class MultiPartRequest extends Request<String> {
	/**
	 * The same boundary appears in the content type and in the body, so both must use this
	 * constant.
	 */
	private static final String BOUNDARY = "----AjaxParamsBoundary7MA4YWxkTrZu0gW";
	private final Response.Listener<String> listener;
	private final AjaxParams params;

	public MultiPartRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, AjaxParams params) {
		super(method, url, Response.forVolley(errorListener));
		this.listener = listener;
		this.params = params;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
				// Each text part is a boundary line, a Content-Disposition with the field name, a
				// blank line, then the value and CRLF.
				write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + entry.getValue() + "\r\n");
			}
			for (Map.Entry<String, File> entry : params.fileParams.entrySet()) {
				write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"; filename=\"" + entry.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				// The whole file is loaded into memory. A read error becomes an AuthFailureError,
				// the only checked type getBody may throw.
				body.write(Files.readAllBytes(entry.getValue().toPath()));
				write(body, "\r\n");
			}
			// The trailing "--" marks this as the closing boundary.
			write(body, "--" + BOUNDARY + "--\r\n");
		} catch (IOException e) {
			throw new AuthFailureError(e.toString());
		}
		return body.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		out.write(bytes, 0, bytes.length);
	}

	@Override
	protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
		String text = new String(response.data, StandardCharsets.UTF_8);
		return com.android.volley.Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
