/*
 * Groups two static helpers, each taking an Android Context.
 */
package com.telbera.app.util;

import android.content.Context;

public class ActivityHelper {

	public static void startRegActivity(Context context) {
	}
	
	public static void startLoginActivity(Context context) {
	}
}
