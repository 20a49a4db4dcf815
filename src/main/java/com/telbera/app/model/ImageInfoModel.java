/*
 * Describes one image: its title, pic_url and url, and its width and height as floats; ArrayList
 * fields in other models hold it.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ImageInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	public String title;
	@Expose
	public String pic_url;
	@Expose
	public String url;
	@Expose
	public float pic_width;
	@Expose
	public float pic_height;

	/**
	 * 以下字段为临时使用字段,请忽略！！
	 */
	public int index;
	public int rotation;
}
