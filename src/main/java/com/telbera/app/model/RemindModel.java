/*
 * Holds a URL, title and content string, all mapped by Gson.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class RemindModel {
	@Expose
	public String url;  
	@Expose
	public String title;
	@Expose
	public String content;
}
