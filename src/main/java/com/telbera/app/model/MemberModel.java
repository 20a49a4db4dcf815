/*
 * Holds a member account record read from JSON, with contact details, points balances, vehicle
 * details in the auto_ fields, licence and identity numbers and payment fields, every value kept
 * as a string.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class MemberModel {
	@Expose
	public String id;
	@Expose
	public String fromuserid;
	@Expose
	public String from;
	@Expose
	public String grade;
	@Expose
	public String create_time;
	@Expose
	public String email;
	@Expose
	public String sn;
	@Expose
	public String name;
	@Expose
	public String status;
	@Expose
	public String mobile;
	@Expose
	public String address;
	@Expose
	public String password;
	@Expose
	public String points;
	@Expose
	public String spoints;
	@Expose
	public String red;
	@Expose
	public String cash_account;
	@Expose
	public String company;
	@Expose
	public String lock_password;
	@Expose
	public String forbidden_reason;
	@Expose
	public String is_delete;
	@Expose
	public String updatepwd_code;
	@Expose
	public String last_time;
	/**
	 * The auto_ fields group the vehicle details: number, license, attribute, trips, buy time,
	 * brand, size and pdi location.
	 */
	@Expose
	public String auto_number;
	@Expose
	public String auto_license;
	@Expose
	public String auto_attribute;
	@Expose
	public String auto_trips;
	@Expose
	public String auto_buy_time;
	@Expose
	public String auto_brand;
	@Expose
	public String auto_size;
	@Expose
	public String auto_pdi_location;
	@Expose
	public String operate_time;
	@Expose
	public String zengsong;
	@Expose
	public String driving_license;
	@Expose
	public String identity_number;
	@Expose
	public String zipcode;
	@Expose
	public String gift_postal_address;
	@Expose
	public String verify_code;
	@Expose
	public String pay_account;
	@Expose
	public String mixed;
	@Expose
	public String pay_total_money;
}
