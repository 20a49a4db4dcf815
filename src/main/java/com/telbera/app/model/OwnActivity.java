/*
 * Holds one of a user's own activity posts from JSON, with title, content, time, the question id,
 * pictures and a total; Serializable.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class OwnActivity implements Serializable {
	@Expose
	public int id;
	@Expose
	public int userId;
	@Expose
	public String content;
	@Expose
	public String time;
	@Expose
	public String title;
	@Expose
	public int questionId;
	@Expose
	public String userName;
	@Expose
	public ArrayList<Picture> pic;
	@Expose
	public int total;

	/**
	 * Prints every field; pic prints through each Picture's toString.
	 */
	@Override
	public String toString() {
		return "OwnActivity [id=" + id + ", userId=" + userId + ", content="
				+ content + ", time=" + time + ", title=" + title
				+ ", questionId=" + questionId + ", userName=" + userName
				+ ", pic=" + pic + ", total=" + total + "]";
	}

}
