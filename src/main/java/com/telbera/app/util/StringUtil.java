package com.telbera.app.util;

public class StringUtil {
	public static boolean empty(String str) {
		return str == null || str.length() == 0;
	}
}
