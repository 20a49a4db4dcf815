/*
 * Shows a two-button sex picker and submits the choice through ChangPersonDataUtil. initUi checks
 * the man button when the "textSex" extra is "1" and the woman button otherwise, setting sexTag to
 * match. The radio group listener keeps sexTag in step with later taps. The confirm button in the
 * nav bar sends sexTag as the only non-empty profile field.
 */
package com.telbera.app.personsetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telbera.app.BaseApp;
import com.telbera.app.util.ChangPersonDataUtil;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.give.R;
import com.zm.ahedy.AActivity;

/**
 * 个人设置界面 修改性别界面
 */
public class ChangeSex extends AActivity {
	public static String TAG = ChangeSex.class.getSimpleName();
	// 自定义actionBar，返回键监听
	private ImageButton navLeftBtn;
	// 自定义actionBar，中间标题
	private TextView navTitleTv;
	// 自定义actionBar,完成
	private TextView navRightBtn;
	// 性别radiogroup
	private RadioGroup sex_radiogroup;
	private RadioButton man_radiobtn;
	private RadioButton woman_radiobtn;
	// 性别
	private String sexTag = "1";
	private ChangPersonDataUtil changPersonDataUtil;
	private String userid, token;
	private LoadingDialog mProgressDialog;
	private Intent intent;
	private String textSex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, otherwise the
		// request throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_changes_e);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zm.ahedy.AActivity#doBeforSetView()
	 */
	@Override
	public void doBeforSetView() {
		super.doBeforSetView();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zm.ahedy.AActivity#initUi()
	 */
	@Override
	public void initUi() {
		super.initUi();
		mProgressDialog = new LoadingDialog(ChangeSex.this);
		changPersonDataUtil = new ChangPersonDataUtil();
		token = BaseApp.mApp.kv.getString("token", "");
		intent = getIntent();
		textSex = intent.getStringExtra("textSex");
		userid = BaseApp.mApp.kv.getString("userid", "");
		/* Init NavBar */
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navRightBtn = (TextView) findViewById(R.id.nav_right_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		// 性别
		sex_radiogroup = (RadioGroup) findViewById(R.id.sex_radiogroup);
		man_radiobtn = (RadioButton) findViewById(R.id.man_radiobtn);
		woman_radiobtn = (RadioButton) findViewById(R.id.woman_radiobtn);

		// Null, empty and any value other than "1" all fall to the woman branch. For example,
		// textSex "2" checks woman and sets sexTag to "0".
		if (!TextUtils.isEmpty(textSex) && textSex.equals("1")) {
			man_radiobtn.setChecked(true);
		} else {
			woman_radiobtn.setChecked(true);
			// sexTag is assigned directly here instead of through the change listener, so it
			// matches the checked button even though the listener is attached separately in
			// initListener.
			sexTag = "0";
		}

		navTitleTv.setText("性别");
		navRightBtn.setText("确定");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zm.ahedy.AActivity#initListener()
	 */
	@Override
	public void initListener() {
		super.initListener();
		/* Nav back click action */
		if (navLeftBtn != null) {
			navLeftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftBtnClick(v);
				}
			});
		}
		// 确定
		navRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mProgressDialog.setLoadText("正在修改");
				mProgressDialog.show();
				// sexTag goes in the fifth positional argument, after token, userid and two empty
				// slots. Every other profile slot is an empty string, and the tag "sex" is handed
				// to the util together with the dialog and intent.
				changPersonDataUtil.changePersonData(token, userid, "", "",
						sexTag, "", "", "", "", "", "", "", "", ChangeSex.this,
						mProgressDialog, "sex", intent);
			}
		});

		sex_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the two known button ids change sexTag; any other id keeps the previous
				// value.
				switch (checkedId) {
				case R.id.man_radiobtn:
					sexTag = "1";
					break;
				case R.id.woman_radiobtn:
					sexTag = "0";
					break;
				default:
					break;
				}
			}
		});

	}

	/**
	 * Logs the app manager's activity count before and after removing this activity by its simple
	 * class name.
	 */
	protected void leftBtnClick(View v) {
		Log.e(TAG,
				"----退出activity----"
						+ getAApplication().getAppManager().size());
		getAApplication().getAppManager().removeActivity(
				this.getClass().getSimpleName());
		Log.e(TAG,
				"----退出activity----"
						+ getAApplication().getAppManager().size());
	}
}
