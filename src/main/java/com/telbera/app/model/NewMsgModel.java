/*
 * Holds a message or reply notice from JSON, with author, text, the question it concerns,
 * parent_content and a status.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class NewMsgModel {
	@Expose
	public int id;
	@Expose
	public String avatar;
	@Expose
	public String userName;
	@Expose
	public String createTime;
	@Expose
	public int sex;
	@Expose
	public String content;
	@Expose
	public int questionId;
	@Expose
	public String parent_content;
	@Expose
	public String toUserName;
	@Expose
	public String status;

	/**
	 * Prints every field in declaration order, for logs.
	 */
	@Override
	public String toString() {
		return "NewMsgModel [id=" + id + ", avatar=" + avatar + ", userName="
				+ userName + ", createTime=" + createTime + ", sex=" + sex
				+ ", content=" + content + ", questionId=" + questionId
				+ ", parent_content=" + parent_content + ", toUserName="
				+ toUserName + ", status=" + status + "]";
	}

}
