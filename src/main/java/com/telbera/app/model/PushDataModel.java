/*
 * Holds an order id and an int order type, both mapped by Gson.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PushDataModel implements Serializable{
	/**
	 * orderid	订单id
	 * type	订单类型
	 */
	@Expose
	public String orderid;
	@Expose
	public int type;
	
}
