/*
 * Describes a user's car: series, type, logo names, color and a code from JSON, plus carNo,
 * carEengine and index, which lack @Expose.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class MyCarInfo {
	@Expose
	public String Brand_Series;
	@Expose
	public String Brand_Series_type;
	@Expose
	public String Brand_logo_name;
	@Expose
	public String Manufacturer_logo_name;
	@Expose
	public String default1;
	@Expose
	public String carColor;
	public String carNo;
	public String carEengine;
	public String index;
	@Expose
	public int code;

	@Override
	public String toString() {
		return "MyCarInfo [Brand_Series=" + Brand_Series
				+ ", Brand_Series_type=" + Brand_Series_type
				+ ", Brand_logo_name=" + Brand_logo_name
				+ ", Manufacturer_logo_name=" + Manufacturer_logo_name
				+ ", default1=" + default1 + ", carColor=" + carColor
				+ ", carNo=" + carNo + ", carEengine=" + carEengine + ", index="
				+ index + ", code=" + code + "]";
	}
}
