/*
 * Wraps a response whose msg is a string array, with a state and a T payload.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class JsonHolderImg<T> {
	@Expose
	public String[] msg;
	@Expose
	public int state;
	@Expose
	public T data;
}
