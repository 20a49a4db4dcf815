/*
 * Wraps the SharedPreferences file "kv", with one Editor created up front and shared by every put.
 * Reads go straight to the preferences, so a value that was put but not yet committed is not
 * returned by getString or getBoolean.
 */
package com.telbera.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings kept in SharedPreferences; what is put is kept once commit runs.
 */
public class KV {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public KV(Context context) {
		sp = context.getSharedPreferences("kv", Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public void put(String key, String value) {
		editor.putString(key, value);
	}

	public void put(String key, boolean value) {
		editor.putBoolean(key, value);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public boolean commit() {
		// Writes synchronously and returns whether the write succeeded. The same Editor is reused
		// for later puts.
		return editor.commit();
	}
}
