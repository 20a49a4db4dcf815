/*
 * Holds one record of Gson-mapped string fields tied to orderid and station_id. Every value stays
 * the string the JSON gives, and serialVersionUID is fixed at 1.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ScroeMxModel implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	public String sname;
	@Expose
	public String qu;
	@Expose
	public String orderid;
	@Expose
	public String station_id;
	@Expose
	public String nowleft;
	@Expose
	public String stationtype;
	@Expose
	public String create_time;
	@Expose
	public String mobile;
	@Expose
	public String jifen;
	@Expose
	public String course;
}
