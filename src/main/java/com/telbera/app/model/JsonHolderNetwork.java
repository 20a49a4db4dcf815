/*
 * Wraps a response as msg, numeric code and a result of type T.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class JsonHolderNetwork<T> {
	@Expose
	public String msg;
	@Expose
	public int code;
	@Expose
	public T result;
}
