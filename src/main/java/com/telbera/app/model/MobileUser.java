/*
 * Keeps one eagerly built shared user; getInstance always returns it, and convertToThis copies a
 * User's userid and token into it.
 */
package com.telbera.app.model;

import java.io.Serializable;

public class MobileUser extends User implements Serializable {
	public static final long serialVersionUID = 1L;

	private static MobileUser mobileUser = new MobileUser();

	private MobileUser() {

	}

	public static MobileUser getInstance() {
		return mobileUser;
	}

	public void convertToThis(User user) {
		userid = user.userid;
		token = user.token;
	}

	public void clean() {

	}
}
