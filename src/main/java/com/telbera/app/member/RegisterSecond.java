/*
 * Runs the second registration step, in which the user verifies a phone number by SMS code before
 * going on to set a password. The get-code button posts the number to a phone check, and only a
 * state of 103 from it triggers the code request and starts a 60-second countdown on that button.
 * The next button posts the typed code with the stored number, and a state of 101 opens
 * RegisterThird with the number as the "mobile" extra. Every request goes through the shared AHttp
 * queue with caching off, and all feedback is shown as toasts.
 */
package com.telbera.app.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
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
import com.zm.ahedy.http.Response.Listener;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterSecond extends Activity {

	public static final String TAG = RegisterSecond.class.getSimpleName();
	private Button nextBtn,backBtn,getcodeBtn;
	private EditText mobile_et,vervisity_account;
	/**
	 * Holds only the most recent request, because each of getCode, checkCode and checkPhoneNum
	 * overwrites it.
	 */
	private GsonRequest<JsonHolder> getDataResponse;
	/**
	 * The mobile field is set only when the get-code button is pressed, so the next button checks
	 * the code against that number and not the current text of the phone field.
	 */
	private String mobile,checkcode,schoolid;
	private LoadingDialog mProgressDialog;
	
	private CheckBox agreetCb;
	private TextView agreement_tv;
	/**
	 * Holds the number of seconds left; it is set to 60 when a code is sent and counted down by
	 * handler until it passes zero.
	 */
	private int countdown=0;
	/**
	 * A new daemon Timer is made for each code send, and handler cancels it once the countdown
	 * ends.
	 */
	private Timer timer;
	private Intent schoolidIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, 
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_register_second);
		
		initUI();
		setListener();
	}
	public void initUI(){
		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.setLoadText("正在验证");
		
		getcodeBtn = (Button)findViewById(R.id.getcode_btn);
		nextBtn = (Button)findViewById(R.id.next_btn);
		backBtn = (Button)findViewById(R.id.back_btn);
		
		mobile_et = (EditText)findViewById(R.id.mobile_et);
		vervisity_account = (EditText)findViewById(R.id.vervisity_account);
		
		agreetCb = (CheckBox)findViewById(R.id.agreet_cb);
		// The agreement box starts checked, so the next button is blocked only if the user
		// unchecks it.
		agreetCb.setChecked(true);
		agreement_tv = (TextView)findViewById(R.id.agreement_tv);
	}
	public void setListener(){
		nextBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(agreetCb.isChecked()){
					
					// The typed code is trimmed before checking, so input that is only spaces
					// counts as empty and shows the prompt toast instead of a request.
					checkcode = vervisity_account.getText().toString().trim();
					if(!"".equals(checkcode)&&!"".equals(mobile)){
						checkCode(checkcode,mobile);
						mProgressDialog.show();
					}else{
						Toast.makeText(RegisterSecond.this, "请输入手机号或验证码", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(RegisterSecond.this, " 请阅读并同意《用户协议》", Toast.LENGTH_SHORT).show();
				}
			}
		});
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getcodeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mobile = mobile_et.getText().toString().trim(); 
				if(!"".equals(mobile)){
					// Only the phone check is sent here; the SMS code itself is requested from
					// that check's response handler.
					checkPhoneNum(mobile);
					if(!mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}
				}else{
					Toast.makeText(RegisterSecond.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				}
			}
		});
		agreement_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RegisterSecond.this, AgreementActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Called only after a successful phone check; a state of 101 shows the server message as a
	 * success toast, and any other state shows it as a failure toast.
	 */
	private void getCode(String mobile) {
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("mobile", mobile);
		getDataResponse = new GsonRequest<JsonHolder>(Request.Method.POST, Api.GET_NOTE_VERIFY_CODE,
				new TypeToken<JsonHolder>() {
				}, new Listener<JsonHolder>() {

					@Override
					public void onResponse(JsonHolder response) {
						if (response != null && response.state == 101) {
							if (null != response.msg) {
								ToastFactory.toast(RegisterSecond.this, response.msg+"", "success");
							}
						} else {
							if (response.msg != null) {
								ToastFactory.toast(RegisterSecond.this, response.msg+"", "failed");
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						ToastFactory.toast(RegisterSecond.this, "链接错误！", "error");
					}
				}, params);

		// Requests are tagged 1001 and never cached, so every press reaches the server.
		getDataResponse.setTag(1001);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}
/**
 * mobile is final so that the response listener can pass it on to RegisterThird.
 */
private void checkCode(String code,final String mobile) {
		
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("code", code);
		params.put("mobile", mobile);
		getDataResponse = new GsonRequest<JsonHolder>(Request.Method.POST, Api.VER_CODE,
				new TypeToken<JsonHolder>() {
				}, new Listener<JsonHolder>() {

					@Override
					public void onResponse(JsonHolder response) {
						
						if (response != null && response.state == 101) {
							// RegisterThird reads the number from the "mobile" extra in its
							// onCreate, and finish removes this screen so going back from the next
							// step does not return here.
							Intent intent = new Intent(RegisterSecond.this,RegisterThird.class);
							if(!"".equals(mobile)){
								intent.putExtra("mobile", mobile);
								startActivity(intent);
								finish();
							}
							
						}else {
							ToastFactory.toast(RegisterSecond.this, response.msg+"", "failed");
						}
						// The "正在验证" dialog opened by the next button is closed after either a
						// success or a failure, and the error listener closes it too.
						mProgressDialog.dismiss();
					}
					
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						mProgressDialog.dismiss();
						ToastFactory.toast(RegisterSecond.this, "链接错误！", "error");
					}
					
				}, params);

		getDataResponse.setTag(1001);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}
	private void checkPhoneNum(final String mobile) {
		
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("mobile", mobile);
		getDataResponse = new GsonRequest<JsonHolder>(Request.Method.POST, Api.VER_PHONE_NUM,
				new TypeToken<JsonHolder>() {
				}, new Listener<JsonHolder>() {

					@Override
					public void onResponse(JsonHolder response) {
						// A response counts as a go-ahead only when msg is present and state is
						// 103; anything else, including a null msg, shows a failure toast.
						if (response != null && response.msg!=null && response.state == 103) {
							if(!"".equals(mobile)){
								mProgressDialog.dismiss();
								// The button stays unclickable until handler ends the countdown,
								// which stops a second code request while one is pending.
								getcodeBtn.setClickable(false);
								countdown = 60;
								timer= new Timer(true);
								getCode(mobile);
								// The task runs at once and then every 1000 ms on the timer's own
								// thread, so it only posts a message and leaves the view updates
								// to handler.
								timer.schedule(new TimerTask() {
									
									@Override
									public void run() {
										handler.sendEmptyMessage(1);	
									}
								}, 0, 1000);
								ToastFactory.toast(RegisterSecond.this, response.msg+"", "success");
							}
							
						}else {
							ToastFactory.toast(RegisterSecond.this, response.msg+"", "failed");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						ToastFactory.toast(RegisterSecond.this, "链接错误！", "error");
					}
				}, params);

		getDataResponse.setTag(1001);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}
	
	/**
	 * Created as an activity field, so it is bound to the main thread's looper, and handleMessage
	 * can touch views.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Shows the value and then decrements it, so starting from 60 the button reads 60 down
			// to 0 over 61 ticks; after the 0 tick the count is -1 and the button is reset.
			getcodeBtn.setText(countdown+"");
			countdown--;
			if(countdown<0){
				getcodeBtn.setClickable(true);
				getcodeBtn.setBackgroundColor(getResources().getColor(R.color.custom_white));
				getcodeBtn.setText("获得验证码");
				// Cancelling stops any further ticks, and purge drops the cancelled task from the
				// timer's queue.
				timer.cancel();
				timer.purge();
			}
 		}
		
	};
}
