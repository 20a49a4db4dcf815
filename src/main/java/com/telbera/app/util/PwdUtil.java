/*
 * Encodes with NO_WRAP, so a long result stays on one line with no newline at the end, and "abc"
 * gives YWJj.
 */
package com.telbera.app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class PwdUtil {
	/** The Base64 of the text's UTF-8 bytes. */
	public static String getBaseStr(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
