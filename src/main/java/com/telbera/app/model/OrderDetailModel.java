/*
 * Holds one order's detail from JSON: price, title, create and finish times, totalfee, shijizhifu,
 * plusmoney, jifen, backpay, favbyus, leavings, station name and auto_number.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class OrderDetailModel {
	@Expose
	public String orderid;
	@Expose
	public String product_price;
	@Expose
	public String title;
	@Expose
	public String create_time;
	@Expose
	public String totalfee;
	@Expose
	public String shijizhifu;
	@Expose
	public String plusmoney;
	@Expose
	public String jifen;
	@Expose
	public String backpay;
	@Expose
	public String favbyus;
	@Expose
	public String leavings;
	@Expose
	public String stationname;
	@Expose
	public String finish_time;
	@Expose
	public String auto_number;
}
