/*
 * Holds a payment result: order id, raw data string, message and pay type.
 */
package com.telbera.app.model;

public class PayResponseModel {
	public String id; //订单id
	public String data;
	public String msg;//提示信息
	public int type;//支付方式

	@Override
	public String toString() {
		return "PayResponseModel [id=" + id + ", data=" + data + ", msg="
				+ msg + ", type=" + type + "]";
	}
	
}
