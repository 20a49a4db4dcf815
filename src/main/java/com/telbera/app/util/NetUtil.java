/*
 * Reports connectivity by asking DeviceInfo for the kind of network and testing it against "no".
 */
package com.telbera.app.util;

import android.content.Context;

public class NetUtil {
	/** Connected unless DeviceInfo finds no network. */
	public static boolean isConnected(Context context) {
		return !"no".equals(DeviceInfo.getAPN(context));
	}
}
