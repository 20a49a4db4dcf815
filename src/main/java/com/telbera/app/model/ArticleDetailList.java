/*
 * Holds one article's detail from JSON: author, content, image addresses, like and count values;
 * ArticleDeatilCategory.articlelist and MyCarFriend.audio use it.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ArticleDetailList implements Serializable {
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
	public String[] img;
	@Expose
	public String likenum;
	@Expose
	public String num;
	@Expose
	public String status;
	@Expose
	public String sex;

}
