/*
 * Null and empty checks for strings. empty counts spaces as content, emptyAll trims first, and
 * getRealStr uses empty to decide when to fall back.
 */
package com.telbera.app.util;

public class StringUtil {
	public static boolean empty(String str) {
		return str == null || str.length() == 0;
	}

	/** The value, or def when the value is empty. */
	public static String getRealStr(String value, String def) {
		// A value of " " is not empty, so it is returned instead of def.
		return empty(value) ? def : value;
	}

	/**
	 * True for null, and for text that is empty or only blanks.
	 */
	public static boolean emptyAll(String str) {
		return str == null || str.trim().length() == 0;
	}
}
