/*
 * Lets the user confirm a handover by entering the recipient's phone number and a message, then
 * posts both to the evaluation endpoint. initUi reads the item id from the launching intent and
 * the stored user id and token. The finish-button listener checks both fields and calls
 * setAppraisal, which sends the POST. A successful reply shows an alert whose button callback,
 * onItemClick, closes the screen. The loading dialog is shown before each request and dismissed by
 * both the success and the error callback.
 */
package com.telbera.give.giveyou;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.telbera.app.api.Api;
import com.telbera.app.BaseApp;
import com.telbera.app.MyActivity;
import com.telbera.app.dialog.AlertView;
import com.telbera.app.dialog.OnItemClickListener;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.ToastFactory;
import com.telbera.give.R;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.HashMap;

public class ConfirmAppraisalActivity extends MyActivity implements OnItemClickListener {
	public static final String TAG = ConfirmAppraisalActivity.class.getSimpleName();

	private Intent intent;
	private RelativeLayout signatureRelative;
	private Button finishBtn;
	private EditText signatureET;
	private TextView giveyou_content;

	private EditText infoEt;
	private String id;
	private String phone;

	private String userid;
	private String token;

	private LoadingDialog mProgressDialog;
	private GsonRequest<JsonHolder> appraisalRequest;
	private AlertView mAlertView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_appraisal_activity);
	}

	@Override
	public void initUi() {
		super.initUi();
		// The item id comes from the starting intent's "id" extra; userid and token fall back to
		// empty strings when nothing is stored, and are sent to the server as they are.
		intent = getIntent();
		id = intent.getStringExtra("id");
		userid = BaseApp.mApp.kv.getString("userid", "");
		token = BaseApp.mApp.kv.getString("token", "");

		navLeftBtn.setVisibility(View.VISIBLE);
		navTitleTv.setText("评价");
		navRightBtn.setVisibility(View.GONE);

		mProgressDialog = new LoadingDialog(this);
		// findViewById needs the layout set in onCreate, so this lookup only works once
		// setContentView has run.
		signatureRelative = (RelativeLayout) findViewById(R.id.signature_relative);
		finishBtn = (Button) findViewById(R.id.finish_btn);

		infoEt = (EditText) findViewById(R.id.info_et);
		signatureET = (EditText) findViewById(R.id.signature);
		giveyou_content = (TextView) findViewById(R.id.giveyou_content);

		// The offsets below are character indices into this exact text, with the end excluded, so
		// changing the wording shifts which characters turn red, and an end past the text length
		// would make setSpan throw.
		SpannableString spanString = new SpannableString("如果你已把东西给了小伙伴儿，请输入对方的手机号码确认下，TA就能收到你的留言，并给你回复感谢留言哦!\n "
				+ "评价赠言发出后，你就将获得 100 GIVE积分，每积累1000 GIVE积分你就将获得一朵玫瑰。更多积分会提高你的个人信用值，使你有机会获得更多赠送!");
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		spanString.setSpan(new ForegroundColorSpan(Color.RED), 20, 24, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spanString.setSpan(new ForegroundColorSpan(Color.RED), 66, 101, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		giveyou_content.setText(spanString);
	}

	@Override
	public void initData() {
		super.initData();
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
		finishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both fields must be non-empty, though whitespace-only input still passes; only
				// then is the dialog shown, so every shown dialog has a request whose callbacks
				// will dismiss it.
				String info = infoEt.getText().toString();
				String phone = signatureET.getText().toString();
				if (!info.isEmpty() && !phone.isEmpty()) {
					mProgressDialog.setLoadText("正在加载中");
					mProgressDialog.show();
					setAppraisal(id, phone, userid, info, token);

				} else {
					ToastFactory.toast(ConfirmAppraisalActivity.this, "请输入对方手机号或输入评价", "error");
				}
			}
		});
	}

	@Override
	protected void leftBtnClick(View view) {
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
		// Removes this activity from the app manager by its simple class name; the two log lines
		// record the manager's size before and after.
		getAApplication().getAppManager().removeActivity(getClass().getSimpleName());
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
	}

	/**
	 * Builds the POST form from the five values and queues it on the shared request queue; caching
	 * is off, so each submission reaches the server.
	 */
	private void setAppraisal(String id, String phone, String userid, String content, String token) {
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("id", id);
		params.put("userid", userid);
		params.put("token", token);
		params.put("phone", phone);
		params.put("content", content);
		TypeToken<JsonHolder> typeToken = new TypeToken<JsonHolder>() {
		};
		// method 1 = POST
		appraisalRequest = new GsonRequest<JsonHolder>(Request.Method.POST, Api.GIVEEVALUATE_PATH,
				typeToken, new Response.Listener<JsonHolder>() {
			@Override
			public void onResponse(JsonHolder jsonHolder) {
				// State 101 is the only success code: the alert shows the server's message and
				// routes its button to onItemClick. Any other reply toasts its message, and a null
				// reply shows nothing but still ends the loading dialog.
				if (jsonHolder != null && jsonHolder.state == 101) {
					mAlertView = new AlertView("提示", jsonHolder.msg, null, new String[]{"确定"},
							null, ConfirmAppraisalActivity.this, AlertView.Style.Alert, ConfirmAppraisalActivity.this).setCancelable(true);
					mAlertView.show();
				} else {
					if (jsonHolder != null) {
						ToastFactory.toast(ConfirmAppraisalActivity.this, jsonHolder.msg + "", "failed");
					}
				}
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				ToastFactory.toast(ConfirmAppraisalActivity.this, "链接错误！", "error");
			}
		}, params);
		// Tags the request with 1001, the same tag the category request uses.
		appraisalRequest.setTag(1001);
		appraisalRequest.setShouldCache(false);
		AHttp.getRequestQueue().add(appraisalRequest);
	}

	@Override
	public void onItemClick(Object o, int position) {
		// Any position other than -1 closes the screen once the success alert is answered.
		if (position != -1) {
			finish();
		}
	}
}
