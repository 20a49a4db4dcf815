package com.telbera.app.http;

import java.util.HashMap;

/**
 * Each call returns a new empty map, so request parameters are never shared.
 */
public class AHttpParams
{
	 public static HashMap<String, String> getInstance()
	 {
	    return new HashMap<String, String>();
	}
}
