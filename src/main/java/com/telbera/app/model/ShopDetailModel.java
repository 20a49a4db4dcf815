/*
 * Holds one shop's detail parsed by Gson: name, hit count, picture list, address, coordinates,
 * phone and id. Every field except pic is a string, and toString leaves out hits.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ShopDetailModel {

	@Expose
	public String name;
	@Expose
	public String  hits;
	@Expose
	public ArrayList<ImageInfoModel> pic;
	@Expose
	public String address;
	@Expose
	public String longitude;
	@Expose
	public String latitude;
	@Expose
	public String telephone;
	@Expose
	public String id;
	@Override
	public String toString() {
		return "ShopDetailModel [name=" + name + ", pic=" + pic + ", address="
				+ address + ", longitude=" + longitude + ", latitude="
				+ latitude + ", telephone=" + telephone + ", id=" + id + "]";
	}
	
	
}
