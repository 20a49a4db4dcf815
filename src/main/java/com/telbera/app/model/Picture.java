/*
 * Holds an image URL with its width and height. It is Serializable so that other serialized models
 * can contain it.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Picture implements Serializable{

	@Expose
	public String pic_url;
	@Expose
	public int pic_width;
	@Expose
	public int pic_height;

	@Override
	public String toString() {
		return "Picture [pic_url=" + pic_url + ", pic_width=" + pic_width
				+ ", pic_height=" + pic_height + "]";
	}

}
