/*
 * Shows a plain Toast. Only "failed" or "error" picks LENGTH_LONG, and any other kind, null
 * included, gives LENGTH_SHORT, since equals is called on the literals.
 */
package com.telbera.app.widget;

import android.content.Context;
import android.widget.Toast;

public class ToastFactory {
	/**
	 * Shows msg; kind is "success", "failed", "error" or "info", and a failure or an error stays
	 * on screen longer.
	 */
	public static void toast(Context context, String msg, String kind) {
		int duration = "failed".equals(kind) || "error".equals(kind) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		Toast.makeText(context, msg, duration).show();
	}
}
