/*
 * Gson-mapped JSON envelope: an integer state, a message and typed data.
 */
package com.easemob.easeui.model;

import com.google.gson.annotations.Expose;

public class JsonHolder<T> {
	@Expose
	public int state;
	@Expose
	public String msg;
	@Expose
	public T data;

}
