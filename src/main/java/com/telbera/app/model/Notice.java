/*
 * Holds a notice with numeric id, title, content, picture and creation time; Serializable.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Notice implements Serializable {
	@Expose
	public int id;
	@Expose
	public String title;
	@Expose
	public String content;
	@Expose
	public String pic;
	@Expose
	public String createtime;
}
