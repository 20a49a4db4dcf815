/*
 * Holds one goods record read from JSON, with station_id, several price strings, title,
 * description, status and two time fields; every value stays a string as sent.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class GoodModel {
	@Expose
	public String id;
	@Expose
	public String station_id;
	@Expose
	public String price;
	@Expose
	public String price1;
	@Expose
	public String price2;
	@Expose
	public String title;
	@Expose
	public String description;
	@Expose
	public String goodsids;
	@Expose
	public String create_time;
	@Expose
	public String is_default;
	@Expose
	public String status;
	@Expose
	public String time1;
	@Expose
	public String time2;
	@Expose
	public String price_y;
	
}
