/*
 * Holds the app-wide Volley queues. The main queue is created by init at application start, and
 * the second is created lazily on first request.
 */
package com.zm.ahedy;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The request queues; Volley does the HTTP work and answers on the main thread.
 */
public class AHttp {
	private static RequestQueue requestQueue;
	private static RequestQueue multiRequestQueue;

	public static void init(Context context) {
		requestQueue = Volley.newRequestQueue(context);
	}

	public static RequestQueue getRequestQueue() {
		// Returns null until init has run.
		return requestQueue;
	}

	public static RequestQueue getMultiRequestQueue(Context context) {
		if (multiRequestQueue == null) {
			multiRequestQueue = Volley.newRequestQueue(context);
		}
		return multiRequestQueue;
	}
}
