/*
 * Reads a response as a numeric code and a data string.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class JsonHolderChangePWD<T> {
	@Expose
	public int code;
	@Expose
	public String data;
}
