/*
 * Base screen that finds the shared navigation bar views, routes their clicks to overridable
 * handlers and reports resume and pause to MobclickAgent. initUi fills the nav fields and
 * initListener then wires them, so listener setup depends on initUi having run first; subclasses
 * override leftBtnClick and rightBtnClick.
 */
package com.telbera.app;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telbera.app.util.Log;
import com.telbera.give.R;
import com.zm.ahedy.AActivity;

public class MyActivity extends AActivity {
	public static String TAG = MyActivity.class.getSimpleName();
	protected ImageButton navLeftBtn;
	protected TextView navRightBtn;
	protected TextView navTitleTv;

	public MyActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void doBeforSetUI() {

	}

	@Override
	public void initUi() {
		super.initUi();
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navRightBtn = (TextView) findViewById(R.id.nav_right_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);

	}

	@Override
	public void initListener() {
		super.initListener();

		if (navLeftBtn != null) {
			navLeftBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					leftBtnClick(v);
				}
			});
		}

		// Unlike the left button there is no null check here, so any layout used by a subclass
		// must contain nav_right_btn.
		navRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightBtnClick(v);
			}
		});
	}

	protected void onNetDisConnect() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 点击后短暂禁用按钮，防止重复点击
	protected void rightBtnClick(final View v) {
		// The view stays unclickable for 300 ms; the Handler posts the re-enable onto the thread
		// that created it, here the main thread.
		v.setClickable(false);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setClickable(true);
			}
		}, 300);
	}

	protected void leftBtnClick(View v) {
		Log.e(TAG,
				"----退出activity----"
						+ getAApplication().getAppManager().size());
		// Removes the entry keyed by this class's simple name from the app manager; the size is
		// logged before and after to show the change, and the activity itself is not finished
		// here.
		getAApplication().getAppManager().removeActivity(
				this.getClass().getSimpleName());//删除当前的这个activity在应用程序入口列表里
		Log.e(TAG,
				"----退出activity----"
						+ getAApplication().getAppManager().size());

	}

}
