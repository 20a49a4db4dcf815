/*
 * First step of password recovery. The user enters a phone number and the app checks it with the
 * server. If the check passes, the app asks for an SMS code and starts a 60-second resend
 * countdown on the get-code button. The typed code is then sent with the number and, on success,
 * FindPwdTwo opens with the number. The mobile field set by the get-code button is the number
 * later verified and forwarded, so a code must be requested before Next sends anything. The Timer
 * thread drives the countdown only through handler, so button changes happen on the main thread.
 */
package com.telbera.app.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.telbera.app.api.Api;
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
import java.util.Timer;
import java.util.TimerTask;

public class FindPwdOne extends Activity {
	private static final String TAG = FindPwdOne.class.getSimpleName();
	private Button nextBtn;
	private Button backBtn;
	private Button getcodeBtn;
	private LinearLayout getcodeLinearLayout;
	private EditText mobile_et;
	private EditText vervisitycode_et;
	private String checkcode;
	/**
	 * Created anew for each countdown and cancelled by handler once the count drops below zero.
	 */
	private Timer timer;
	/**
	 * Seconds shown on the get-code button; set to 60 when a countdown starts and decremented once
	 * per handler message.
	 */
	private int countdown = 0;
	/**
	 * Number captured when the get-code button was pressed; Next verifies and forwards this value,
	 * not whatever the mobile field holds now.
	 */
	private String mobile;
	private LoadingDialog mProgressDialog;
	private GsonRequest<JsonHolder> checkPhoneResponse;
	private GsonRequest<JsonHolder> getCodeResponse;
	private GsonRequest<JsonHolder> checkCodeResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_find_pwd_one);
		initUi();
		setListener();

	}

	public void initUi() {
		mProgressDialog = new LoadingDialog(FindPwdOne.this);
		nextBtn = (Button) findViewById(R.id.next_btn);
		backBtn = (Button) findViewById(R.id.back_btn);
		getcodeBtn = (Button) findViewById(R.id.getcode_btn);
		getcodeLinearLayout = (LinearLayout) findViewById(R.id.getcode_linearLayout);
		mobile_et = (EditText) findViewById(R.id.mobile_et);
		vervisitycode_et = (EditText) findViewById(R.id.vervisitycode_et);
	}

	public void setListener() {
		// 下一步按钮监听
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The typed code is checked against the number stored when the code was requested,
				// not the current contents of the mobile field.
				checkcode = vervisitycode_et.getText().toString().trim();
				if ("".equals(checkcode) || "".equals(mobile)) {

				} else {
					mProgressDialog.setLoadText("正在验证");
					checkCode(checkcode, mobile);
					mProgressDialog.show();
				}

			}
		});
		// 返回按钮监听
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FindPwdOne.this.finish();
			}
		});
		//获得验证码监听
		getcodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored in the shared field before the phone check, so the later code check and
				// FindPwdTwo use this same value.
				mobile = mobile_et.getText().toString().trim();
				if (!"".equals(mobile)) {
					mProgressDialog.setLoadText("正在手机号验证");
					// Shown only if not already visible, so repeated taps do not call show again.
					if (!mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}
					checkPhoneNum(mobile);
				} else {
					Toast.makeText(FindPwdOne.this, "请输入手机号", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	private Handler handler = new Handler() { // 通过handler，timer本质相当于
												// 多线程，不会block界面的刷新
		public void handleMessage(Message msg) {
			// Each message shows the current value and then decrements it. Starting from 60 the
			// button reads 60, 59, down to 0. The tick after 0 leaves countdown at -1, which
			// restores the button and stops the timer, about 60 seconds after the start.
			getcodeBtn.setText(countdown + "");
			countdown--;
			if (countdown < 0) {
				getcodeBtn.setClickable(true);
				getcodeBtn.setBackgroundColor(getResources().getColor(
						R.color.custom_white));
				getcodeBtn.setText("获得验证码");
				// cancel stops further ticks and purge drops the cancelled task from the timer's
				// queue.
				timer.cancel();
				timer.purge();
			}
		}
	};

	/**
	 * Asks the server to send a code to the number. Both a state 101 reply and any other reply
	 * only show the server message as a toast, and the countdown started by the caller runs
	 * whatever the outcome.
	 */
	private void getCode(String mobile) {
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("mobile", mobile);
		getCodeResponse = new GsonRequest<JsonHolder>(Request.Method.POST,
				Api.GET_NOTE_VERIFY_CODE, new TypeToken<JsonHolder>() {
				}, new Response.Listener<JsonHolder>() {
					@Override
					public void onResponse(JsonHolder response) {
						if (response != null && response.state == 101) {
							if (response.msg != null) {
								ToastFactory.toast(FindPwdOne.this, response.msg
										+ "", "success");
							}
						} else {
							if (response.msg != null) {
								ToastFactory.toast(FindPwdOne.this, response.msg
										+ "", "failed");
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastFactory.toast(FindPwdOne.this, "链接错误！", "error");
					}
				}, params);
		getCodeResponse.setTag(1001);
		getCodeResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getCodeResponse);
	}

	/**
	 * Sends code and number for verification. On state 101 it opens FindPwdTwo with the number as
	 * the mobile extra and closes this screen; otherwise it toasts the server message. Both
	 * listeners dismiss the loading dialog.
	 */
	private void checkCode(final String code, final String mobile) {
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("code", code);
		params.put("mobile", mobile);
		checkCodeResponse = new GsonRequest<JsonHolder>(Request.Method.POST,
				Api.VER_CODE, new TypeToken<JsonHolder>() {
				}, new Response.Listener<JsonHolder>() {
					@Override
					public void onResponse(JsonHolder response) {
						if (response != null && response.state == 101) {
							Intent intent = new Intent(FindPwdOne.this,
									FindPwdTwo.class);
							// The handoff is skipped for an empty number, leaving this screen
							// open.
							if (!"".equals(mobile)) {
								intent.putExtra("mobile", mobile);
								startActivity(intent);
								FindPwdOne.this.finish();
							}
						} else {
							ToastFactory.toast(FindPwdOne.this, response.msg
									+ "", "failed");
						}
						mProgressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mProgressDialog.dismiss();
						ToastFactory.toast(FindPwdOne.this, "链接错误！", "error");
					}
				}, params);
		checkCodeResponse.setTag(1001);
		checkCodeResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(checkCodeResponse);
	}

	/**
	 * Checks the number with the server before any code is sent. Only a reply with state 102 and a
	 * non-null message starts the code request and the countdown; any other reply toasts the
	 * message. The dialog is dismissed in both listeners.
	 */
	private void checkPhoneNum(final String mobile) {
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("mobile", mobile);
		checkPhoneResponse = new GsonRequest<JsonHolder>(Request.Method.POST,
				Api.VER_PHONE_NUM, new TypeToken<JsonHolder>() {
				}, new Response.Listener<JsonHolder>() {
					@Override
					public void onResponse(JsonHolder response) {
						if (response != null && response.msg != null
								&& response.state == 102) {
							if (!"".equals(mobile)) {
								// Disabling the button first keeps a second countdown and timer
								// from starting until handler re-enables it.
								getcodeBtn.setClickable(false);
								countdown = 60;
								timer = new Timer(true);
								getCode(mobile);
								// Delay 0 and period 1000 ms: the first tick is immediate, so 60
								// appears at once and one second passes per step.
								timer.schedule(new TimerTask() {
									public void run() {
										handler.sendEmptyMessage(1);
									}
								}, 0, 1000);
							}
						} else {
							ToastFactory.toast(FindPwdOne.this, response.msg
									+ "", "failed");
						}
						mProgressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mProgressDialog.dismiss();
						ToastFactory.toast(FindPwdOne.this, "链接错误！", "error");
					}
				}, params);
		checkPhoneResponse.setTag(1001);
		checkPhoneResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(checkPhoneResponse);
	}
}
