/*
 * Holds one daily recommendation with a title, picture, link, body and creation time.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 每日推荐model
 */
public class Recommend implements Serializable{
	//id:标识
	//share_url	分享链接
	@Expose
	public int id;
	@Expose
	public String title;
	@Expose
	public String pic;
	@Expose
	public String url;
	/**
	 * Read from the JSON key share_url.
	 */
	@Expose
	@SerializedName("share_url")
	public String shareUrl;
	@Expose
	public String createtime;
	@Expose
	public String content;
}
