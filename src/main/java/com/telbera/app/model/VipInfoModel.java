package com.telbera.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VipInfoModel implements Serializable{

	/**
	 * mobile	number	手机号
	name	string	用户名字或手机号（当数据库无姓名时）
	autoInsurance	date	保险年检 格式为YYYY-MM-DD
	carNo	string	车牌号
	carInspection	date	年检时间 格式为YYYY-MM-DD
	 */
	
	@Expose
	public String autoInsurance;  
	@Expose
	public String name;
	@Expose
	public String vipNo;
	@Expose
	public String carNo;
	@Expose
	public String carInspection;
	@Expose
	public String mobile;
	
	
	@Override
	public String toString() {
		// The printed label is MyJsonHolderData, and mobile is not printed.
		return "MyJsonHolderData [name=" + name + ", vipNo=" + vipNo
				+ ", carNo=" + carNo + ", carInspection=" + carInspection
				+ ", autoInsurance=" + autoInsurance + "]";
	}
	
}
