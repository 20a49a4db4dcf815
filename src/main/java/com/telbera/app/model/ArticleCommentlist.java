/*
 * Holds one comment under an article, with its author, avatar picture, time and text.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class ArticleCommentlist {
	@Expose
	public String username;
	@Expose
	public String userid;
	@Expose
	public String commentid;
	@Expose
	public String pic;
	@Expose
	public String time;
	@Expose
	public String content;
}
