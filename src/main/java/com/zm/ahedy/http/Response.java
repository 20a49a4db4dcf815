/*
 * Callback types that do not depend on Volley, plus an adapter that wraps each Volley error in
 * this package's VolleyError before passing it on.
 */
package com.zm.ahedy.http;

public class Response {
	public interface Listener<T> {
		void onResponse(T response);
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}

	/**
	 * Hands Volley's errors to an ErrorListener, which may be null.
	 */
	public static com.android.volley.Response.ErrorListener forVolley(final ErrorListener errorListener) {
		return new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(com.android.volley.VolleyError error) {
				// With a null listener, the error is dropped silently.
				if (errorListener != null) {
					errorListener.onErrorResponse(new VolleyError(error));
				}
			}
		};
	}
}
