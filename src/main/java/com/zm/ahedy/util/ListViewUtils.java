/*
 * Smoothly scrolls any AbsListView back to its first position.
 */
package com.zm.ahedy.util;

import android.widget.AbsListView;

public class ListViewUtils {
	public static void smoothScrollListViewToTop(AbsListView listView) {
		listView.smoothScrollToPosition(0);
	}
}
