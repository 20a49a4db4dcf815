/*
 * Holds one order log row; no field has @Expose.
 */
package com.telbera.app.model;

public class OrderLogModel {
	public String orderid;
	public String price;
	public String price_y;
	public String create_time;
	public String station_id;
	public String stationname;
	public String stationtype;
}
