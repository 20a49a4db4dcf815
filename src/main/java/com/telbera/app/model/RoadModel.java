/*
 * Holds one post with its text, author, type, coordinates as strings, time and an attached
 * ArticleDetailList.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RoadModel implements Serializable,Cloneable{
	@Expose
	public int id;
	@Expose
	public String content;
	@Expose
	public String userName;
	@Expose
	public String sex;
	@Expose
	public String avatar;
	@Expose
	public int type;
	@Expose
	public int userId;
	@Expose
	public String longitude;
	@Expose
	public String latitude;
	@Expose
	public String time;
	@Expose
	public String add_user;
	@Expose
	public int is_admin;
	@Expose
	public ArticleDetailList audio;
	/**
	 * Hashing and equality both use id alone. Two instances with the same id but different content
	 * count as one in sets and maps, so these two methods must change together.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RoadModel other = (RoadModel) obj;
		if (id != other.id)
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "RoadModel [id=" + id + ", content=" + content + ", userName="
				+ userName + ", sex=" + sex + ", logo=" + avatar + ", type="
				+ type + ", userId=" + userId + ", longitude=" + longitude
				+ ", latitude=" + latitude + ", time=" + time + ", add_user="
				+ add_user + ", is_admin=" + is_admin + "]";
	}
	
	

	
}
