/*
 * Two-tap confirmation: subclasses override doOnDoubleClick, and one boolean records whether the
 * first tap's window is open. A Handler on the main looper closes the window after delayTime ms.
 */
package com.telbera.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A first call shows the message and opens a window of delayTime ms; a call inside it runs
 * doOnDoubleClick.
 */
public class DoubleClick {
	protected Context mContext;
	private boolean waiting;

	public DoubleClick(Context context) {
		mContext = context;
	}

	protected void doOnDoubleClick() {
	}

	public void doDoubleClick(int delayTime, String msg) {
		// A second call inside the window runs the action and resets the flag, so a third call
		// starts over and shows the message again.
		if (waiting) {
			waiting = false;
			doOnDoubleClick();
			return;
		}
		waiting = true;
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		// With delayTime 2000, the second tap must come within two seconds of the first.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				waiting = false;
			}
		}, delayTime);
	}
}
