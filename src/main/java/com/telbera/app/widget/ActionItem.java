/*
 * An immutable holder for one action's title and icon resource id, and the context argument is not
 * stored.
 */
package com.telbera.app.widget;

import android.content.Context;

/**
 * One action of a TitlePopup: its text and icon.
 */
public class ActionItem {
	public final CharSequence title;
	public final int drawable;

	public ActionItem(Context context, String title, int drawable) {
		this.title = title;
		this.drawable = drawable;
	}
}
