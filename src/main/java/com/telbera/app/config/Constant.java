/*
 * Holds one shared static string array, which is null until something assigns it.
 */
package com.telbera.app.config;

public class Constant {
	/** The account data once fetched; nothing in the app fills it. */
	public static String[] CAR_PRE_DATA;
}
