/*
 * Makes every setContentView call the trigger for a fixed set-up sequence, so subclasses override
 * the hooks and never call them directly. Each overload runs the whole sequence, so a screen that
 * sets its content twice runs it twice.
 */
package com.zm.ahedy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base screen: setting a layout runs doGetBundleData, doBeforSetUI, initUi, initListener and
 * initData, and initData registers the screen with the app manager.
 */
public class AActivity extends Activity {
	public static String TAG = "AActivity";

	@Override
	public void setContentView(int layoutResID) {
		doBeforSetView();
		super.setContentView(layoutResID);
		doAfterSetView();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		doBeforSetView();
		super.setContentView(view, params);
		doAfterSetView();
	}

	@Override
	public void setContentView(View view) {
		doBeforSetView();
		super.setContentView(view);
		doAfterSetView();
	}

	public void doBeforSetView() {

	}

	/**
	 * The order matters: initUi finds the views that initListener then wires and initData then
	 * uses.
	 */
	public void doAfterSetView() {
		doGetBundleData();
		doBeforSetUI();
		initUi();
		initListener();
		initData();
	}

	public void doGetBundleData() {

	}

	public void doBeforSetUI() {

	}

	public void initUi() {

	}

	public void initListener() {

	}

	public void initData() {
		getAApplication().getAppManager().putActivity(getClass().getSimpleName(), this);
	}

	public AApplication getAApplication() {
		return (AApplication) getApplication();
	}
}
