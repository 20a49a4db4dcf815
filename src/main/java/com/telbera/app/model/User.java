/*
 * Holds the token and user id, both strings mapped by Gson.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

/**
 * 用户登录信息model
 */
public class User {
	@Expose
	public String token;
	@Expose
	public String userid;

}
