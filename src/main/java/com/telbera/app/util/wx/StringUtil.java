package com.telbera.app.util.wx;

public class StringUtil {
	/**
	 * True for null, and for text that is empty or only blanks.
	 */
	public static boolean emptyAll(String str) {
		return str == null || str.trim().length() == 0;
	}
}
