/*
 * Splash screen that opens the guide screen when the stored guide flag is true or absent, and
 * otherwise checks the network and moves on to MainActivity. apn is read once in onCreate; with no
 * network, an alert appears after one second, and its buttons open WiFi settings or finish the
 * activity. With a network, location starts and message 0, posted after three seconds, makes
 * MesssageHandler start MainActivity and exit this screen. Returning from an activity started for
 * a result posts its request code to the same handler.
 */
package com.telbera.give;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.umeng.update.UmengUpdateAgent;
import com.telbera.app.BaseApp;
import com.telbera.app.dialog.AlertView;
import com.telbera.app.dialog.OnDismissListener;
import com.telbera.app.dialog.OnItemClickListener;
import com.telbera.app.util.DeviceInfo;
import com.telbera.give.guide.GuideActivity;

public class StartActivity extends Activity  implements OnItemClickListener,OnDismissListener{

	public static final String TAG=StartActivity.class.getSimpleName();
	/**
	 * Delay in milliseconds before message 0 is posted.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 3000; //3秒后进入系统
	private LocationClient mLocationClient;
	private AlertView mAlertView;
	 private String apn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 设置为窗体风格 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		UmengUpdateAgent.setUpdateCheckConfig(false);
		setContentView(R.layout.start_activity);

		apn = DeviceInfo.getAPN(this);

		if(isUseGuidActive()){
			startActivity(new Intent(StartActivity.this,GuideActivity.class));
		}else{
			/*
			 * 没有网络时需要 取到这个 handled
			 **/
			detemineNet();
			// initBase creates mAlertView here; detemineNet only scheduled its check, so the alert
			// exists when that check runs one second later.
			initBase();
			// The value "no" from DeviceInfo.getAPN means no network, and then neither location
			// nor the timed move to MainActivity starts.
			if(!apn.equals("no")){
				initLocation();

				new Handler().postDelayed(new Runnable(){

					@Override
					public void run() {
						Message message = new Message();
						message.what = 0;
						mMsgHandler.sendMessage(message);
					}
				}, SPLASH_DISPLAY_LENGTH);
			}
		}

	}	

	@Override
	protected void onStart() {
		super.onStart();

	}

	private Handler handlerNet;
	private Runnable updateThread;


	private void detemineNet() {
		handlerNet = new Handler();

		updateThread = new Runnable(){

			@Override
			public void run() {
				// Uses apn as read in onCreate; the value is never read again.
				if(apn.equals("no")){
					mAlertView.show();
				}
			}

		};

		handlerNet.postDelayed(updateThread, 1000);
	}

	private void initBase() {
		// Registered under TAG, the same name that exitActivity later uses to close this screen.
		BaseApp.mApp.getAppManager().putActivity(TAG, this);
		mAlertView = new AlertView("提示", "无法连接到网络，请检查网络设置", "网络设置"
				, new String[] { "退出" }, null
				, this, AlertView.Style.Alert, this).setCancelable(true)
				.setOnDismissListener(this);
	}

	private void initLocation() {
		// 获取LocationClient （定位类）
		mLocationClient = ((BaseApp) getApplication()).mLocationClient;
		// Stopped again in onStop.
		mLocationClient.start();
	}

	private boolean isUseGuidActive() {
		// The flag is true when absent, so the guide shows until false is stored under this key.
		return BaseApp.mApp.kv.getBoolean("v_1.0_guide", true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 程序停止时停止定位
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with JPushInterface.onPause in onPause, so the push library is told about this
		// activity's resume and pause.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	MesssageHandler mMsgHandler = new MesssageHandler();

	private class MesssageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				Intent mainIntent = new Intent();
				mainIntent.setClass(StartActivity.this, MainActivity.class);
				startActivity(mainIntent);

				BaseApp.mApp.exitActivity(TAG);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 处理毋须参数的Dialog
	 */

	@Override
	public void onItemClick(Object o, int position) {
		// Position -1 opens WiFi settings for a result with request code 0; any other position
		// dismisses the alert and finishes this activity.
		if(position==-1){
			Intent intent=new Intent(Settings.ACTION_WIFI_SETTINGS);
			startActivityForResult(intent,0);
		}else{
			mAlertView.dismiss();
			finish();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 from the settings screen becomes message 0, so returning opens
		// MainActivity whatever the result code, without checking the network again.
		mMsgHandler.sendEmptyMessage(requestCode);
	}


	@Override
	public void onDismiss(Object o) {

	}

}
