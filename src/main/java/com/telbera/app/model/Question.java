/*
 * Holds one question entry mapped by Gson, with its author, brand and series, status, counts and
 * attached pictures. answercontent and pushId carry no @Expose, so a Gson instance that excludes
 * unexposed fields leaves them untouched.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Question implements Serializable{
	/**
	 * With a fixed version id, Java serialization does not compute one from the class's shape.
	 */
	private static final long serialVersionUID = 1L;
	@Expose
	public int id;
	@Expose
	public int questionId;
	@Expose
	public int collectTimes;
	@Expose
	public String Brand_logo_name;
	@Expose
	public int sex;
	@Expose
	public String series;
	@Expose
	public String userName;
	@Expose
	public String content;
	@Expose
	public String cityCode;
	@Expose
	public String level;
	@Expose
	public int userId;
	@Expose
	public String createtime;
	@Expose
	public String Brand_Series_type;
	@Expose
	public String avatar;
	@Expose
	public int total;
	@Expose
	public int count;
	/**
	 * The JSON key is "is_friend", not the field name.
	 */
	@Expose
	@SerializedName("is_friend")
	public String isFriend;
	@Expose
	public int role;
	@Expose
	public int solve;
	@Expose
	public String status;
	@Expose
	public String view;
	@Expose
	public String signature;
	@Expose
	public int isCarPic;
	@Expose
	public int is_public;
	@Expose
	public ArrayList<ImageInfoModel> pic;
	@Expose
	public int praise;
	@Expose
	public String toUserName;

	//app使用
	public String answercontent;
	@Expose
	public String type;
	public int pushId;

	
	/**
	 * Prints only some fields and leaves out, among others, solve, status, view, pic, praise, type
	 * and pushId.
	 */
	@Override
	public String toString() {
		return "Question [id=" + id + ", questionId=" + questionId
				+ ", Brand_logo_name=" + Brand_logo_name + ", sex=" + sex
				+ ", series=" + series + ", userName=" + userName + ", content="
				+ content + ", cityCode=" + cityCode + ", level=" + level
				+ ", createtime=" + createtime + ", collectTimes="
				+ collectTimes + ", Brand_Series_type=" + Brand_Series_type
				+ ", avatar=" + avatar + ", total=" + total + ", count=" + count
				+ ", isFriend=" + isFriend + ", userId=" + userId + ", role="
				+ role + "]";
	}

}
