/*
 * Wraps a response: msg text, numeric state and a payload of type T.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class JsonHolder<T> {
	@Expose
	public String msg;
	@Expose
	public int state;
	@Expose
	public T data;
}
