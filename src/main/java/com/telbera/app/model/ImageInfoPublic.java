/*
 * Holds an image record; its fields are private, so only reflection-based parsing such as Gson
 * reaches them.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class ImageInfoPublic {
	@Expose
	private String id;
	@Expose
	private String station_id;
	@Expose
	private String title;
	@Expose
	private String pic;
	@Expose
	private String time;
}
