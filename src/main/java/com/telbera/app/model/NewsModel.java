/*
 * Holds one news item: id, title and url.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class NewsModel {
	@Expose
	public String id;
	@Expose
	public String title;
	@Expose
	public String url;
}
