/*
 * Runs set-up hooks at process start in a fixed order and owns the single AppManager shared by
 * every screen.
 */
package com.zm.ahedy;

import android.app.Application;

/**
 * Base application: runs the set-up hooks in order, and keeps the list of open screens.
 */
public class AApplication extends Application {
	private AppManager appManager = new AppManager();

	@Override
	public void onCreate() {
		super.onCreate();
		initBaseApp();
		initPush();
		initImageLoader();
		// The base class only sets up HTTP; the other hooks are left for subclasses.
		initHttp();
	}

	public void initBaseApp() {

	}

	public void initPush() {

	}

	public void initImageLoader() {

	}

	public void initHttp() {
		AHttp.init(this);
	}

	public AppManager getAppManager() {
		return appManager;
	}
}
