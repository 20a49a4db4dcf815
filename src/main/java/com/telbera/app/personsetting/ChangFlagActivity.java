/*
 * Lets the user edit one text field of their profile and submit it through ChangPersonDataUtil.
 * The "flag" extra picks the field. "0" edits the signature, prefilled from the "signature" extra,
 * and any other value prefills from "flagName". initUi reads the extras, the stored userid and
 * token, and finds the views. initListener then wires the back button and the confirm button,
 * which reads the edit box and sends its text in the argument slot that flag selects.
 */
package com.telbera.app.personsetting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telbera.app.BaseApp;
import com.telbera.app.util.ChangPersonDataUtil;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.give.R;
import com.zm.ahedy.AActivity;

public class ChangFlagActivity extends AActivity {
	private ImageButton navLeftBtn;
	private Intent intent;
	private TextView navTitleTv, navRightBtn;
	/**
	 * flag, flagName and signature come from the starting intent, while flagEt holds the edit box
	 * text captured at submit time.
	 */
	private String flag, flagEt, flagName,signature;
	private EditText changflagEdit;
	private Button sureBtn;
	private String userid,token;
	private ChangPersonDataUtil changPersonDataUtil;
	private LoadingDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_chang_flag);
	}

	/* (non-Javadoc)
	 * @see com.zm.ahedy.AActivity#initUi()
	 */
	@Override
	public void initUi() {
		super.initUi();
		intent = getIntent();
		flag = intent.getStringExtra("flag");
		flagName = intent.getStringExtra("flagName");
		signature = intent.getStringExtra("signature");
		 mProgressDialog = new LoadingDialog(ChangFlagActivity.this);
		mProgressDialog.setLoadText("正在修改");
		userid = BaseApp.mApp.kv.getString("userid", "");
		token = BaseApp.mApp.kv.getString("token", "");
		changPersonDataUtil = new ChangPersonDataUtil();
		/* Init NavBar */
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navRightBtn = (TextView) findViewById(R.id.nav_right_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		changflagEdit = (EditText) findViewById(R.id.changflag_edit);
		// flag is compared without a null check, so the starting intent must carry a "flag" extra.
		if (flag.equals("0")) {
			navTitleTv.setText("修改个性签名");
			// A single space counts as an empty value here. This mirrors the submit handler, which
			// sends " " for an empty box, so a cleared field comes back as an empty box rather
			// than a space.
			if(signature ==null || signature.equals(" ")){
				signature = "";
			}
			changflagEdit.setHint("请输入个性签名");
			changflagEdit.setText(signature);
			changflagEdit.setMaxLines(30);
		} else {
			if(flagName ==null || flagName.equals(" ")){
				flagName = "";
			}
			navTitleTv.setText("修改");
			changflagEdit.setText(flagName);
		}
		
		sureBtn = (Button) findViewById(R.id.sure_btn);
		
	}

	/* (non-Javadoc)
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
		
		sureBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flagEt = changflagEdit.getText().toString();
				// An empty entry is replaced by one space before sending, so the request never
				// carries an empty value for the edited field.
				if(flagEt ==null || flagEt.equals("")){
					flagEt = " ";
				}
				mProgressDialog.show();
				// Each flag value puts flagEt in a different positional slot: "0" in the tenth
				// argument, "1" in the eleventh, "2" in the twelfth, and any other value in the
				// thirteenth. All other profile slots are empty strings, and the tag "flagEt0" to
				// "flagEt3" goes along with the shown dialog and the intent.
				if(flag.equals("0")){
					changPersonDataUtil.changePersonData(token, userid, "", "", "", "", "", "", "", flagEt, "", "", "", ChangFlagActivity.this, mProgressDialog, "flagEt0", intent);
				}else if(flag.equals("1")){
					changPersonDataUtil.changePersonData(token, userid, "", "", "", "", "", "", "", "", flagEt, "", "", ChangFlagActivity.this, mProgressDialog, "flagEt1", intent);
				}else if(flag.equals("2")){
					changPersonDataUtil.changePersonData(token, userid, "", "", "", "", "", "", "", "", "", flagEt, "", ChangFlagActivity.this, mProgressDialog, "flagEt2", intent);
				}else{
					changPersonDataUtil.changePersonData(token, userid, "", "", "", "", "", "", "", "", "", "", flagEt, ChangFlagActivity.this, mProgressDialog, "flagEt3", intent);
				}
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zm.ahedy.AActivity#initData()
	 */
	@Override
	public void initData() {
		super.initData();
	}


	/**
	 * Logs the app manager's activity count before and after removing this activity by its simple
	 * class name.
	 */
	protected void leftBtnClick(View v) {
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
		getAApplication().getAppManager().removeActivity(this.getClass().getSimpleName());
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
	}

}
