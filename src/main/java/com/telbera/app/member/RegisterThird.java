/*
 * Runs the last registration step, in which the user sets a password for the phone number received
 * from RegisterSecond. When both fields match, the password is MD5-hashed and posted with the
 * number to register. A state of 101 from register stores mobile, the hash and userid in
 * BaseApp.mApp.kv and then calls login with the same hash. A successful login stores the token,
 * starts the chat-server login through EMChatManager with the userid and hash, and closes the
 * screen.
 */
package com.telbera.app.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.reflect.TypeToken;
import com.telbera.app.api.Api;
import com.telbera.app.BaseApp;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.model.PublicRequest;
import com.telbera.app.model.User;
import com.telbera.app.util.MD5;
import com.telbera.app.widget.ToastFactory;
import com.telbera.give.R;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.Response.Listener;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.HashMap;

public class RegisterThird extends Activity {

	private Button commitBtn,backBtn;
	private EditText passwordone_et,passwordtwo_et;
	private GsonRequest<JsonHolder<PublicRequest>> getDataResponse;
	private GsonRequest<JsonHolder<User>> loginResponse;
	private String pwdOne,pwdTwo;
	private Intent intent;
	private String mobile;
	private static final String TAG = RegisterThird.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, 
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_register__third);
		intent = this.getIntent();
		// mobile comes only from the "mobile" extra set by RegisterSecond and is sent unchanged in
		// both the register and login requests.
		mobile = intent.getStringExtra("mobile");
		initUI();
		setListener();
	}
	
	public void initUI() {
		commitBtn = (Button)findViewById(R.id.commit_btn);
		backBtn = (Button)findViewById(R.id.back_btn);
		
		passwordone_et = (EditText)findViewById(R.id.passwordone_et);
		passwordtwo_et = (EditText)findViewById(R.id.passwordtwo_et);
		
	}
	
	public void setListener() {
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pwdOne = passwordone_et.getText().toString().trim();
				pwdTwo = passwordtwo_et.getText().toString().trim();
				
				// Both fields are trimmed before comparing, so passwords that differ only in
				// leading or trailing spaces count as equal.
				if(!"".equals(pwdOne) && !"".equals(pwdTwo)){
					if(pwdOne.equals(pwdTwo)){
						// Only the MD5 string is sent and stored, and the same value is later
						// passed to both the server login and the chat login.
						registerSuccess(MD5.getMD5Str(pwdTwo),mobile);
					}else{
						Toast.makeText(RegisterThird.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
					}	
				}else{
					Toast.makeText(RegisterThird.this, "请输入密码", Toast.LENGTH_SHORT).show();
				}
			
				
			}
		});
	}
	
	private void registerSuccess(final String password, final String mobile) {
		
		final HashMap<String, String> params = AHttpParams.getInstance();
		params.put("password", password);
		params.put("mobile", mobile);
		
		getDataResponse = new GsonRequest<JsonHolder<PublicRequest>>(Request.Method.POST,
				Api.ACCOUNT_REGISTER, new TypeToken<JsonHolder<PublicRequest>>(){}, new Listener<JsonHolder<PublicRequest>>() {

					@Override
					public void onResponse(JsonHolder<PublicRequest> response) {
						System.out.println("===========运行到此裁剪========"+response.toString());
						if (response != null && response.state == 101) {
							// The kv values are written before commit, and login starts only after
							// the commit.
							BaseApp.mApp.kv.put("mobile", mobile);
							BaseApp.mApp.kv.put("password", password);
							BaseApp.mApp.kv.put("userid", response.data.userid);
							BaseApp.mApp.kv.commit();
							login(mobile, password);
						}else {
							ToastFactory.toast(RegisterThird.this, response.msg+"", "failed");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastFactory.toast(RegisterThird.this, "链接错误！", "error");
					}
				}, params);
		getDataResponse.setTag(1001);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}
	
	/**
	 * 登陆
	 */
	private void login(final String mobile,final String password) {
		// Posts the number and hashed password; only state 101 stores the token, and the error
		// listener is empty, so a failed connection here shows no message.
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("mobile", mobile);
		params.put("password", password);

		loginResponse = new GsonRequest<JsonHolder<User>>(Request.Method.POST,
				Api.LOGIN_GIVE, new TypeToken<JsonHolder<User>>() {
				}, new Listener<JsonHolder<User>>() {

					@Override
					public void onResponse(JsonHolder<User> response) {
						if (response != null && response.state == 101) {
							// The chat login runs asynchronously, so finish happens without
							// waiting for its result.
							loginEM(response.data.userid, password);
							BaseApp.mApp.kv.put("token", response.data.token);
							BaseApp.mApp.kv.commit();
						finish();
						
						} else {
							ToastFactory.toast(RegisterThird.this, response.msg+"", "failed");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						
					}
				}, params);
		loginResponse.setTag(1001);
		loginResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(loginResponse);

	}
	
	public void loginEM(String userName,String password){
		// EMCallBack methods are not called on the UI thread, so onSuccess posts the loading of
		// groups and conversations to it with runOnUiThread.
		EMChatManager.getInstance().login(userName,password,new EMCallBack() {//回调
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						EMGroupManager.getInstance().loadAllGroups();
			            EMChatManager.getInstance().loadAllConversations();
			            Log.d("main","登陆聊天服务器成功！");
					}
				});
			}
			
			@Override
			public void onProgress(int progress, String status) {
				
			}
			
			@Override
			public void onError(int code, String message) {
				// A chat login failure is only logged, and by then the screen has already been
				// closed by login.
				Log.d("main","登陆聊天服务器失败！");
				
			}
		});
		
	}
}
