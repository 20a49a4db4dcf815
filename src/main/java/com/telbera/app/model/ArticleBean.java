/*
 * Holds one article as parsed from JSON, with author, city and category fields and image addresses
 * in img; Serializable, so it can be passed whole through Java serialization.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ArticleBean implements Serializable {
	@Expose
	public String articleid;
	@Expose
	public String pic;
	@Expose
	public String time;
	@Expose
	public String userid;
	@Expose
	public String username;
	@Expose
	public String content;
	@Expose
	public String cityname;
	@Expose
	public String citycode;
	@Expose
	public String catid;
	@Expose
	public String catname;
	@Expose
	public String num;
	@Expose
	public String[] img;
	@Expose
	public String httpaddr;
	@Expose
	public String sex;
}
