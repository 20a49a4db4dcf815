package com.telbera.app.model;

import com.google.gson.annotations.Expose;

/**
 * Every value is a string, so flags such as Business_app "1" and flag "1" are compared as text.
 */
public class ShopDetailAll {
	/*
	Business_image	商家的相关图片
	Business_content	商家的描述
	Business_tele	商家客服电话
	Business_Longitude_new	经度
	Business_Latitude_new	纬度
	Business_activity_content	Business_action=1 的活动内容说明
	Business_dress	商家地址，联系地址
	Business_type_code	商家类型
	Business_app	1为有支付
	flag	与当前用户的关系 1为已收藏
	endtime	时间戳（18:30为1530）
	*/
	
	@Expose
	public String Business_image;
	@Expose
	public String Business_content;
	@Expose
	public String Business_tele;
	@Expose
	public String Business_Longitude_new;
	@Expose
	public String Business_Latitude_new;
	@Expose
	public String Business_activity_content;
	@Expose
	public String Business_dress;
	@Expose
	public String Business_type_code;
	@Expose
	public String Business_app;
	@Expose
	public String flag;
	@Expose
	public String endtime;
}
