/*
 * Holds a station record from JSON: names, address, contact and phones, position values, working
 * hours, description, status and type with their display names, machine count, prices and
 * default_goodsid.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class NetworkDemo {
	@Expose
	public String id;
	@Expose
	public String station_id;
	@Expose
	public String name;
	@Expose
	public String cname;
	@Expose
	public String address;
	@Expose
	public String charge_man;
	@Expose
	public String charge_man_mobile;
	@Expose
	public String telephone;
	@Expose
	public String mailbox;
	@Expose
	public String auth_code;
	/**
	 * pos_x and pos_y sit beside longitude and latitude; all four stay strings, so callers parse
	 * them before using them as numbers.
	 */
	@Expose
	public String pos_x;
	@Expose
	public String pos_y;
	@Expose
	public String round;
	@Expose
	public String work_hours;
	@Expose
	public String description;
	@Expose
	public String create_time;
	@Expose
	public String status;
	@Expose
	public String statusname;
	@Expose
	public String machine_count;
	@Expose
	public String sort;
	@Expose
	public String type;
	@Expose
	public String typename;
	@Expose
	public String surplus;
	@Expose
	public String default_goodsid;
	@Expose
	public String price2;
	@Expose
	public String price1;
	@Expose
	public String longitude;
	@Expose
	public String latitude;
	@Expose
	public String description_r;
	@Expose
	public String offerset;

}
