/*
 * Holds a user's profile card from JSON, with avatar, birthday, distance, points, signature, the
 * give, get, wangget and wantgive fields, and image addresses in imglist.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ArticleListBean {
	@Expose
	public String headpic;
	@Expose
	public String username;
	@Expose
	public String birthday;
	@Expose
	public String distance;
	@Expose
	public String give;
	@Expose
	public String get;
	@Expose
	public String point;
	@Expose
	public String signature;
	@Expose
	public String sex;
	@Expose
	public String age;
	@Expose
	public String wangget;
	@Expose
	public String wantgive;
	@Expose
	public ArrayList<String> imglist;
}
