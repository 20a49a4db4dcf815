/*
 * Forwards an error message under a tag to android.util.Log.e.
 */
package com.zm.ahedy.util;

import android.util.Log;

public class ALog {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
