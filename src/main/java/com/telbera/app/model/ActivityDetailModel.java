/*
 * Holds an activity's detail as parsed from JSON: name, images, counts, date, address, hits,
 * status and ids, plus one comment's total, text, author, picture and time flattened into the
 * comment_ fields.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityDetailModel implements Serializable {
	@Expose
	public String name;
	@Expose
	public ArrayList<ImageInfoModel> pic;
	@Expose
	public String total;
	@Expose
	public String number;
	@Expose
	public String date;
	@Expose
	public String address;
	@Expose
	public String hits;
	@Expose
	public String status;
	@Expose
	public String id;
	@Expose
	public String questionId;
	@Expose
	public String comment_total;
	@Expose
	public String comment_content;
	@Expose
	public String comment_userName;
	@Expose
	public String comment_pic;
	@Expose
	public String comment_time;
	
	/**
	 * Prints every field in declaration order.
	 */
	@Override
	public String toString() {
		return "ActivityDetailModel [name=" + name + ", pic=" + pic
				+ ", total=" + total + ", number=" + number + ", date=" + date
				+ ", address=" + address + ", hits=" + hits + ", status="
				+ status + ", id=" + id + ", questionId=" + questionId
				+ ", comment_total=" + comment_total + ", comment_content="
				+ comment_content + ", comment_userName=" + comment_userName
				+ ", comment_pic=" + comment_pic + ", comment_time="
				+ comment_time + "]";
	}
}
