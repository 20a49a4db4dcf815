/*
 * Holds one top-level post in a circle feed, filled by Gson from JSON, with author, text, praise
 * count, images and city code.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

//圈子第一级列表bean
public class CirclePostModel implements Serializable {
	@Expose
	public String id;
	@Expose
	public String userName;
	@Expose
	public String content;
	@Expose
	@SerializedName(value = "createtime")
	public String createTime;
	@Expose
	public String praise;
	@Expose
	@SerializedName(value = "Brand_logo_name")
	public String avatar;
	@Expose
	public String userId;
	@Expose
	public ArrayList<ImageInfoModel> pic;
	@Expose
	public String cityCode;
	
	@Override
	public String toString() {
		return "CirclePostModel [id=" + id + ", userName=" + userName
				+ ", avatar=" + avatar + ", content=" + content
				+ ", createTime=" + createTime + ", praise=" + praise + "]";
	}
}
