/*
 * Sends the given map as form fields, leaving out null values, and parses the body into T with
 * Gson using the TypeToken's generic type. A parsed result goes to the listener. Errors are routed
 * through Response.forVolley to the error listener.
 */
package com.zm.ahedy.http.my;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.ahedy.http.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * A form POST whose JSON answer is read into T by plain Gson, so fields without @Expose are read
 * too; an answer that does not parse goes to the ErrorListener.
 */
public class GsonRequest<T> extends Request<T> {
	private final TypeToken<T> typeToken;
	private final Response.Listener<T> listener;
	private final Map<String, String> params;

	public GsonRequest(int method, String url, TypeToken<T> typeToken, Response.Listener<T> listener,
			Response.ErrorListener errorListener, Map<String, String> params) {
		super(method, url, Response.forVolley(errorListener));
		this.typeToken = typeToken;
		this.listener = listener;
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		// A copy is built so that null values are left out; a null map sends no fields.
		Map<String, String> form = new HashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					form.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return form;
	}

	@Override
	protected com.android.volley.Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header and falls back to UTF-8.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			T result = new Gson().fromJson(json, typeToken.getType());
			// Gson returns null for an empty body, so that case is reported as a parse error
			// rather than as a null success.
			if (result == null) {
				return com.android.volley.Response.error(new ParseError(response));
			}
			return com.android.volley.Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return com.android.volley.Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
