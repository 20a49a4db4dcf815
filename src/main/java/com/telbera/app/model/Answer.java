/*
 * Holds one answer record from JSON, with the author's profile fields, the question it belongs to
 * and the reply target fields; unlike several sibling models it is not Serializable.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class Answer {
	@Expose
	public int id;
	@Expose
	public String Brand_logo_name;
	@Expose
	public String avatar;
	@Expose
	public String series;
	@Expose
	public String userName;
	@Expose
	public int sex;
	@Expose
	public String content;
	@Expose
	public int questionId;
	@Expose
	public String toUserName;
	@Expose
	public String status;
	@Expose
	public String toId;
	@Expose
	public int userId;
	@Expose
	public String cityCode;
	@Expose
	public String createtime;
	@Expose
	public int total;
	@Expose
	public int type;
	@Expose
	public int role;

	/**
	 * Labels the Brand_logo_name value as avatar=, and leaves the avatar and status fields out of
	 * the output.
	 */
	@Override
	public String toString() {
		return "Answer [id=" + id + ", avatar=" + Brand_logo_name + ", series="
				+ series + ", userName=" + userName + ", sex=" + sex
				+ ", content=" + content + ", questionId=" + questionId
				+ ", toUserName=" + toUserName + ", userId=" + userId
				+ ", cityCode=" + cityCode + ", createTime=" + createtime
				+ ", total=" + total + ", type=" + type + ", role=" + role
				+ "]";
	}
}
