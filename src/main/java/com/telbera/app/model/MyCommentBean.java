/*
 * Holds one comment entry from JSON, with article id, author, content, avatar fields, type, status
 * and image addresses.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class MyCommentBean {
	@Expose
	public String articleid;
	@Expose
	public String time;
	@Expose
	public String userid;
	@Expose
	public String username;
	@Expose
	public String content;
	@Expose
	public String pic;
	@Expose
	public String type;
	@Expose
	public String headpic;
	@Expose
	public String[] img;
	@Expose
	public String status;
}
