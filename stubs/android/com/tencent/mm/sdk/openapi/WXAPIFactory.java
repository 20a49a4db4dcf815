// Stand-in for the WeChat open SDK: registerApp accepts the app id and keeps it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	private static String registeredAppId;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				// Always true here, while the WeChat SDK can return false.
				registeredAppId = id;
				return true;
			}
		};
	}

	/** The app id that registerApp got last. */
	public static String getRegisteredAppId() {
		return registeredAppId;
	}
}
