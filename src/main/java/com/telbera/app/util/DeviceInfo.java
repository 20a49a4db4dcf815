/*
 * Reports the active network as "wifi", as "mobile" for any other connected type, or as "no" when
 * nothing is connected. NetUtil depends on that "no" value.
 */
package com.telbera.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceInfo {
	/**
	 * The kind of network in use, such as "wifi" or "mobile"; "no" without one.
	 */
	public static String getAPN(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "no";
		}
		// Every type that is not Wi-Fi, Ethernet included, reports as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}
}
