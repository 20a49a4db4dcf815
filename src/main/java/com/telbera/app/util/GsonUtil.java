/*
 * Parses JSON with a new Gson on each call. The TypeToken's full type is used, so a generic type
 * such as a list keeps its element type.
 */
package com.telbera.app.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

public class GsonUtil {
	/**
	 * Null when the text does not parse.
	 */
	public static <T> T fromJson(String json, TypeToken<T> type) {
		try {
			return new Gson().fromJson(json, type.getType());
		} catch (JsonParseException e) {
			return null;
		}
	}
}
