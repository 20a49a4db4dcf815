/*
 * Shows an about screen with the app's version name and a service hotline row that places a call
 * when tapped. initUi looks up the views, initData fills them and sets phoneNum, and initListener
 * wires the clicks. So initUi must run before the other two, and phoneNum must be set before the
 * hotline row is tapped, or the dialled URI becomes "tel:null".
 */
package com.telbera.give;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zm.ahedy.AActivity;

public class AboutMe extends AActivity {
	private ImageButton navLeftBtn;
	private TextView navTitleTv;

	private RelativeLayout phone_relative;
	private TextView phoneText;
	private String phoneNum;

	private TextView version_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_software);
	}

	@Override
	public void initUi() {
		super.initUi();
		phone_relative = (RelativeLayout) findViewById(R.id.phone_relative);
		phoneText = (TextView) findViewById(R.id.phone);

		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		navTitleTv.setText("关于我们");
		version_text = (TextView) findViewById(R.id.version_text);
	}

	@Override
	public void initData() {
		super.initData();
		phoneNum = "13800000000";
		phoneText.setText("服务热线: " + phoneNum);
		version_text.setText("Android版_v" + getVersion());

	}

	/** 当前程序的版本号 */
	public String getVersion() {
		// Returned when the package lookup throws; otherwise the installed versionName replaces
		// it, and initData shows it after "Android版_v".
		String version = "1.0.0";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	public void initListener() {
		super.initListener();
		phone_relative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ACTION_CALL dials at once without opening the dialer, and Android only allows it
				// when the app holds the CALL_PHONE permission.
				Intent phoneIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phoneNum));
				// 直接拨打服务热线
				startActivity(phoneIntent);
			}
		});
		if (navLeftBtn != null) {
			navLeftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftBtnClick(v);
				}
			});
		}
	}

	protected void leftBtnClick(View v) {
		// Logs the app manager's size before and after removing this activity's entry, which is
		// keyed by the simple class name.
		Log.e(TAG,
				"----退出activity----" + getAApplication().getAppManager().size());
		getAApplication().getAppManager().removeActivity(
				getClass().getSimpleName());
		Log.e(TAG,
				"----退出activity----" + getAApplication().getAppManager().size());
	}
}
