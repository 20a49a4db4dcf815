/*
 * Tracks screens by simple class name. A second instance of the same class replaces the first
 * entry without finishing it. Removing one entry, or closing all, finishes the tracked screens.
 */
package com.zm.ahedy;

import android.app.Activity;

import java.util.LinkedHashMap;

/**
 * Open screens by name; removing one finishes it.
 */
public class AppManager {
	private LinkedHashMap<String, Activity> activities = new LinkedHashMap<String, Activity>();

	public void putActivity(String name, Activity activity) {
		activities.put(name, activity);
	}

	public void removeActivity(String name) {
		Activity activity = activities.remove(name);
		if (activity != null) {
			activity.finish();
		}
	}

	public boolean containsName(String name) {
		return activities.containsKey(name);
	}

	public void closeAllActivity() {
		for (Activity activity : activities.values()) {
			activity.finish();
		}
		activities.clear();
	}

	public int size() {
		return activities.size();
	}
}
