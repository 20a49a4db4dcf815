// Stand-in for the Baidu location SDK (a device service). After start() it hands the listeners,
// on the main thread, the location that the settings give: the system properties
// location.address, location.latitude and location.longitude; without an address, nothing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {
	private ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		final String address = System.getProperty("location.address");
		if (address == null) {
			return;
		}
		final BDLocation location = new BDLocation(address,
				Double.parseDouble(System.getProperty("location.latitude", "0")),
				Double.parseDouble(System.getProperty("location.longitude", "0")));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	/**
	 * Unlike Baidu's client, stop() halts nothing here: a fix that start() has already posted
	 * still reaches the listeners.
	 */
	public void stop() {
	}
}
