/*
 * Wraps a response as msg, numeric code and a result of type T; toString prints it under the name
 * JsonHolder.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class JsonHolderCarOilModel<T> {
	@Expose
	public String msg;
	@Expose
	public int code;
	@Expose
	public T result;

	@Override
	public String toString() {
		return "JsonHolder [msg=" + msg + ", code=" + code + ", result="
				+ result + "]";
	}

}
