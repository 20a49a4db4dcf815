/*
 * Holds a user's display name, icon and sex as read from JSON.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IMUserModel {
	@Expose
	@SerializedName(value = "Brand_logo_name")
	public String userIcon;
	@Expose
	public String userName;
	public int uid;
	@Expose
	public int sex;
	@Override
	public String toString() {
		return "IMUserModel [userName=" + userName + ", userIcon=" + userIcon
				+ ", sex=" + sex + "]";
	}
}
