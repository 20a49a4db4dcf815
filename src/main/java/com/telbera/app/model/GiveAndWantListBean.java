/*
 * Holds one list entry read from JSON, with author, content, images and like count.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class GiveAndWantListBean {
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
	public String cityname;
	@Expose
	public String articleid;
	@Expose
	public String[] img;
	@Expose
	public String num;
	public String status;
	@Expose
	public String httpaddr;
	@Expose
	public String sex;
	@Expose
	public String astatus;
	@Expose
	public String likenum;
	public int Imageid = 0;
}
