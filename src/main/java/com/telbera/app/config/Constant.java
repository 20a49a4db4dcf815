package com.telbera.app.config;

public class Constant {
	/** The account data once fetched; nothing fills it yet. */
	public static String[] CAR_PRE_DATA;
}
