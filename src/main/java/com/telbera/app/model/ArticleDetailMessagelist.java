/*
 * Holds one message on an article, read from JSON, with sender and recipient ids and names, images
 * in imglist, a like count and a status in mstatus.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class ArticleDetailMessagelist {
	@Expose
	public String imid;
	@Expose
	public String username;
	@Expose
	public String pic;
	@Expose
	public String time;
	@Expose
	public String content;
	@Expose
	public String[] imglist;
	@Expose
	public String num;
	@Expose
	public String userid;
	@Expose
	public String touserid;
	@Expose
	public String tousername;
	@Expose 
	public String mstatus;
	@Expose
	public String messageid;
	@Expose
	public String likenum;
	
}
