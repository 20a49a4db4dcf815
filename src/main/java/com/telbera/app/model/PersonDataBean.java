/*
 * Holds a user profile parsed by Gson, with counts, labels, distance and birthday all kept as
 * strings. imglist is a String array that Gson fills from a JSON array.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class PersonDataBean {
	@Expose
	public String username;
	@Expose
	public String headpic;
	@Expose
	public String sex;
	@Expose
	public String age;
	@Expose
	public String signature;
	@Expose
	public String commentcount;
	@Expose
	public String[] imglist;
	@Expose
	public String give;
	@Expose
	public String get;
	@Expose
	public String wantget;
	@Expose
	public String wantgive;
	@Expose
	public String point;
	@Expose
	public String label1;
	@Expose
	public String label2;
	@Expose
	public String label3;
	@Expose
	public String distance;
	@Expose
	public String birthday;
}
