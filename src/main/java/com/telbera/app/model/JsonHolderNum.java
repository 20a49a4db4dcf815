/*
 * Reads only a response's msg text and numeric code.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class JsonHolderNum<T> {
	@Expose
	public String msg;
	@Expose
	public int code;
}
