// Stand-in for the Baidu location SDK (a device service): one fix, as LocationClient reads it from
// the settings.
package com.baidu.location;

public class BDLocation {
	private String addrStr;
	private double latitude;
	private double longitude;

	BDLocation(String addrStr, double latitude, double longitude) {
		this.addrStr = addrStr;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return addrStr + " (" + latitude + ", " + longitude + ")";
	}
}
