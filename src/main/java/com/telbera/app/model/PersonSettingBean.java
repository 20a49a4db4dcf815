/*
 * Holds profile settings as Gson-mapped strings: name, sex, birthday, avatar, signature, email,
 * mobile and distance.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class PersonSettingBean {
	@Expose
	public String username;
	@Expose
	public String sex;
	@Expose
	public String birthday;
	@Expose
	public String headpic;
	@Expose
	public String signature;
	@Expose
	public String email;
	@Expose
	public String mobile;
	@Expose
	public String distance;
}
