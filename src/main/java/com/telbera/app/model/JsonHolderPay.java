/*
 * Wraps a response as a numeric code and a msg of type T.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class JsonHolderPay<T> {
	@Expose
	public int code;
	@Expose
	public T msg;
}
