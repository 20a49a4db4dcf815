/*
 * Keeps one process-wide instance bound to the first Context given, and feeds a default prompt
 * into the inherited double-press handling. When the double press fires, it clears the audio
 * player reference and calls System.exit.
 */
package com.telbera.app.util;

import android.app.Activity;
import android.content.Context;

import com.telbera.app.BaseApp;

/**
 * 双击退出(单例模式)
 */
public class ExitDoubleClick extends DoubleClick {
	
	private static ExitDoubleClick exitDoubleClick;
	
	private ExitDoubleClick(Context context) {
		super(context);
	}
	
	/**
	 * Later calls return the existing instance and ignore the Context passed to them.
	 */
	public static synchronized ExitDoubleClick getInstance(Context context) {
		if (exitDoubleClick == null) {
			exitDoubleClick = new ExitDoubleClick(context);
		}
		return exitDoubleClick;
	}
	
	@Override
	protected void doOnDoubleClick() {
		if(AudioRecordUtils.player != null)
			AudioRecordUtils.player = null;
		System.exit(0);
		BaseApp.mApp.getAppManager().closeAllActivity();
		((Activity)mContext).finish();
		destroy();
	}

	@Override
	public void doDoubleClick(int delayTime, String msg) {
		// A null or empty message becomes the default "press again to exit" prompt.
		super.doDoubleClick(delayTime, msg==null||msg.equals("")?"再按一次退出":msg);
	}
	private static void destroy() {
		exitDoubleClick = null;
	}
	
}
