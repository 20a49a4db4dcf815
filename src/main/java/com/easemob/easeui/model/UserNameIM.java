/*
 * Gson-mapped user entry holding a head picture value and a username.
 */
package com.easemob.easeui.model;

import com.google.gson.annotations.Expose;

public class UserNameIM {
	@Expose
	public String headpic;
	@Expose
	public String username;
}
