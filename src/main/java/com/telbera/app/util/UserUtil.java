/*
 * Decides login state from the userid and the token stored in BaseApp's KV, and both must be
 * non-empty.
 */
package com.telbera.app.util;

import com.telbera.app.BaseApp;

public class UserUtil {
	/** Logged in: KV holds a userid and a token. */
	public static boolean isLogin() {
		return !StringUtil.empty(BaseApp.mApp.kv.getString("userid", ""))
				&& !StringUtil.empty(BaseApp.mApp.kv.getString("token", ""));
	}
}
