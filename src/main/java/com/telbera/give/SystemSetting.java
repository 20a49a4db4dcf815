/*
 * Builds the settings screen, whose rows lead to an update check, feedback, an about page and
 * logout. initUi looks up the views and sets the title, and initListener then wires them, so
 * initUi must run first or the listener calls hit null fields. Row taps go through the activity's
 * own onClick, which branches on view id. Logout has its own listener that asks for confirmation,
 * writes the stored login entries and opens the login screen. The back button asks the
 * application's manager to remove this activity.
 */
package com.telbera.give;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.telbera.app.BaseApp;
import com.telbera.app.member.LoginActivity;
import com.zm.ahedy.AActivity;

/**
 * @Description 系统设置Activity
 * @ClassName SystemSetting.java
 */
public class SystemSetting extends AActivity implements View.OnClickListener {
	private RelativeLayout update_layout;
	private RelativeLayout opinion_layout;
	private RelativeLayout aboutmy_layout;
	private Button send_btn;
	private TextView navTitleTv;
	private ImageButton navLeftBtn;
	private UmengUpdateAgent umengUpdateAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_setting);
	}

	@Override
	public void initUi() {
		super.initUi();
		umengUpdateAgent = new UmengUpdateAgent();
		update_layout = (RelativeLayout) findViewById(R.id.update_layout);
		opinion_layout = (RelativeLayout) findViewById(R.id.opinion_layout);
		aboutmy_layout = (RelativeLayout) findViewById(R.id.aboutmy_layout);
		send_btn = (Button) findViewById(R.id.send_btn);
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		send_btn = (Button) findViewById(R.id.send_btn);

		navTitleTv.setText("设置");

	}

	@Override
	public void initListener() {
		super.initListener();
		update_layout.setOnClickListener(this);
		opinion_layout.setOnClickListener(this);
		aboutmy_layout.setOnClickListener(this);
		send_btn.setOnClickListener(this);
		// The back button is optional in the layout; without it no back handler is attached.
		if (null != navLeftBtn) {
			navLeftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftBtnClick(v);
				}
			});
		}
		// This listener replaces the one set on send_btn a few lines above, so the activity's own
		// onClick never receives send_btn taps.
		send_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SystemSetting.this);
				// setCancelable(false) keeps back-press and outside taps from dismissing the
				// dialog, so one of the two buttons must be chosen.
				builder.setMessage("确定要退出当前登录吗？")
						.setCancelable(false)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// All four entries are written before the single commit
										// call, and the login screen is started only after that.
										BaseApp.mApp.kv.put("mobile", "");
										BaseApp.mApp.kv.put("password", "");
										BaseApp.mApp.kv.put("userid", "");
										BaseApp.mApp.kv.put("token", "");
										BaseApp.mApp.kv.commit();
										Intent intent = new Intent();
										intent.setClass(SystemSetting.this,
												LoginActivity.class);
										startActivity(intent);
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).show();
				builder.create();
			}
		});
	}

	/**
	 * Logs the manager's size before and after asking it to remove this activity by its simple
	 * class name, so the two log lines show whether the removal changed the count.
	 */
	protected void leftBtnClick(View v) {
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
		getAApplication().getAppManager().removeActivity(getClass().getSimpleName());
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.update_layout:
			// Each tap forces a fresh check, and auto-popup is switched off so that the listener
			// below picks between the update dialog and a toast by status code.
			UmengUpdateAgent.forceUpdate(this);
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					// Status 0 and 2 both show the update dialog with the returned info, 1 shows
					// an up-to-date toast and 3 a timeout toast; any other code does nothing.
					switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(SystemSetting.this,
								updateInfo);
						break;
					case 1: // has no update
						Toast.makeText(SystemSetting.this, "已是最新版本",
								Toast.LENGTH_SHORT).show();
						break;
					case 2:
						UmengUpdateAgent.showUpdateDialog(SystemSetting.this,
								updateInfo);
						break;
					case 3: // time out
						Toast.makeText(SystemSetting.this, "链接超时",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
			});
			break;

		case R.id.opinion_layout:
			// Feedback and AboutMe are started with no extras.
			Intent feedbackIntent = new Intent(this, Feedback.class);
			startActivity(feedbackIntent);
			break;
		case R.id.aboutmy_layout:
			Intent aboutIntent = new Intent(this, AboutMe.class);
			startActivity(aboutIntent);
			break;
		default:
			break;
		}
	}
}
