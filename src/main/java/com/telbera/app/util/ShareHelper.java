/*
 * Builds a plain-text ACTION_SEND intent carrying the share text and the URL joined by one space,
 * and opens it through a chooser titled with dialogtitle.
 */
package com.telbera.app.util;

import android.content.Context;
import android.content.Intent;

import com.telbera.app.model.ShareModel;

/**
 * Shares a post through the system's share chooser.
 */
public class ShareHelper {
	public enum ShareType {
		SHARE_URL
	}

	public static void begin(Context context, ShareModel share) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, share.sharestr + " " + share.url);
		context.startActivity(Intent.createChooser(send, share.dialogtitle));
	}
}
