/*
 * Holds one suggested item. type, url, arg1 and arg2 together name a target, as the sample query
 * string in the class shows.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuggestGoodModel implements Serializable{
	/*
	type=news&url=itemDetailInfo&arg1=330&arg2=5430
	*/
	@Expose
	public int id;
	@Expose
	public String title;
	@Expose
	public String type;
	@Expose
	public String pic;
	@Expose
	public String url;
	@Expose
	public String arg1;
	@Expose
	public String arg2;
	/**
	 * Read from the JSON key share_url.
	 */
	@Expose
	@SerializedName("share_url")
	public String shareUrl;
}
