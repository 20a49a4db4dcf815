package com.telbera.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

/*
name	string	商家 名称
address	string	商家地址
hits	number	商家点击数
type_code	number	商家类型
gps	object	商家经纬度
logo	array	商家logo
distance	number	商家地址距当前位置距离 公里为单位
pic	string	商店代表图片url 
createtime	string	商店申请加盟时间 时间戳
Business_action	number	成为特约商户活动
id	number	商家id
*/
public class Shop implements Serializable {

	@Expose
	public String name;
	@Expose
	public String address;
	@Expose
	public int hits;
	@Expose
	public int type_code;
	/**
	 * Point must stay Serializable because Shop is. Otherwise serializing a Shop throws
	 * NotSerializableException.
	 */
	@Expose
	public Point gps;
	@Expose
	public ArrayList<ImageInfoModel> logo;
	/**
	 * Distance from the current position, in kilometres.
	 */
	@Expose
	public float distance;
	@Expose
	public String pic;
	@Expose
	public int Business_action;
	@Expose
	public String telephone;
	@Expose
	public String content;
	@Expose
	public int id;
	/**
	 * Read here as a long number, not as the string listed above.
	 */
	@Expose
	public long createtime;

	


	@Override
	public String toString() {
		return "Shop [Business_id=" + id + ", createtime=" + createtime
				+ ", click=" + hits + ", name=" + name + ", address=" + address
				+ ", type_code=" + type_code + ", gps=" + gps + ", logo="
				+ logo + ", distance=" + distance + ", pic=" + pic
				+ ", Business_action=" + Business_action + ", telephone="
				+ telephone + ", content=" + content + "]";
	}

	public static class Point implements Serializable{
		@Expose
		public float x;
		@Expose
		public float y;
		
	}
}
