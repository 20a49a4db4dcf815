/*
 * Reads the width from the resources' display metrics. The ScreenTypes enum holds the one value
 * LEVEL_TWO.
 */
package com.telbera.app.util;

import android.content.Context;

public class ScreenUtil {
	/** The screen's width in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public enum ScreenTypes {
		LEVEL_TWO
	}
}
