/*
 * Holds one article summary from JSON: id, author, avatar pic, content, image addresses as an
 * ArrayList, time and num.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class MainArtModel {
	@Expose
	public String articleid;
	@Expose
	public String userid;
	@Expose
	public String username;
	@Expose
	public String pic;
	@Expose
	public String content;
	@Expose
	public ArrayList<String> img;
	@Expose
	public String time;
	@Expose
	public String num;
}
