/*
 * Holds one user row of a list from JSON: sex, id, name, age, points, avatar and sortnum.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class GiveListBean {
	@Expose
	public String sex;
	@Expose
	public String userid;
	@Expose
	public String username;
	@Expose
	public String age;
	@Expose
	public String point;
	@Expose
	public String headpic;
	@Expose
	public String sortnum;
}
