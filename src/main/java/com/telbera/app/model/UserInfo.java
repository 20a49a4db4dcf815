package com.telbera.app.model;

import com.google.gson.annotations.Expose;

/**
 * 对应个人信息bean
 *
 */
public class UserInfo {
//	id	number	现金id
//  name	string	用户名
//  fromuserid	number	邀请码
//  address	string	地区id
//  last_time	number	最后活跃 格式不定
//  is_delete	number	状态码 客户端无需关注
//  mobile	number	手机号
//  email	string	邮箱
//  from	number	来源
//  isshow	number	社会化
//  points	number	当前积分
//  spoints	number	总积分
//  auto_number	string	车牌号 非1-5开头可直接显示
//  auto_attribute	number	号码属性 1为大陆地区
//  amount_savings	number	账户总收入
//  cash_account	number	可提现余额
//  zengsong	number	赠送
	@Expose
	public String JfToYuE;
	@Expose
	public String address;
	@Expose
	public String pay_total_money;
	/**
	 * Money values stay strings, so they need BigDecimal parsing, as PayModel does, before any
	 * arithmetic.
	 */
	@Expose
	public String cash_account;
	/**
	 * Per the list above, a plate not starting with 1 to 5 can be shown as is.
	 */
	@Expose
	public String auto_number;
	@Expose
	public String auto_attribute;
	@Expose
	public String spoints;
	@Expose
	public String from;
	@Expose
	public String points;
	@Expose
	public String mobile;
	@Expose
	public String name;
	@Expose
	public String is_delete;
	@Expose
	public String id;
	@Expose
	public String fromuserid;
	@Expose
	public String last_time;
	@Expose
	public String email;
	@Expose
	public String isshow;
	@Expose
	public String amount_savings;
	@Expose
	public String zengsong;
	
}
