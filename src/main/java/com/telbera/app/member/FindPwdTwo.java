/*
 * Second step of password recovery. It takes the number passed by FindPwdOne as the mobile extra
 * and lets the user type the new password twice. When both entries match, it sends their MD5 hash
 * with the number to the server. On success it closes itself and opens LoginActivity; failures
 * only show a toast, leaving the user here to retry.
 */
package com.telbera.app.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.telbera.app.api.Api;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.util.MD5;
import com.telbera.app.widget.ToastFactory;
import com.telbera.give.R;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.HashMap;

public class FindPwdTwo extends Activity {
	private static final String TAG = FindPwdTwo.class.getSimpleName();
	private Button commitBtn;
	private Button backBtn;
	private EditText passwordone_et;
	private EditText passwordtwo_et;
	private Intent intent;
	private String mobile;
	private String passwordone;
	private String passwordtwo;
	private GsonRequest<JsonHolder> getDataResponse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_find_pwd_two);
		intent = getIntent();
		// Null if the activity was started without the extra; FindPwdOne sets it before starting
		// this screen.
		mobile = intent.getStringExtra("mobile");
		initUI();
		setListener();
	}

	public void initUI() {
		commitBtn = (Button) findViewById(R.id.commit_btn);
		backBtn = (Button) findViewById(R.id.back_btn);
		passwordone_et = (EditText) findViewById(R.id.passwordone_et);
		passwordtwo_et = (EditText) findViewById(R.id.passwordtwo_et);
	}

	public void setListener() {
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FindPwdTwo.this.finish();
			}
		});
		commitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				passwordone = passwordone_et.getText().toString().trim();
				passwordtwo = passwordtwo_et.getText().toString().trim();
				// Both entries are trimmed first, so a password made only of spaces counts as
				// empty.
				if ("".equals(passwordone) || "".equals(passwordtwo)) {
					Toast.makeText(FindPwdTwo.this, "请输入密码", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (passwordone.equals(passwordtwo)) {
						// Only the hash is sent; the two entries are equal here, so hashing either
						// gives the same value.
						findPwdSuccess(MD5.getMD5Str(passwordtwo), mobile);
						 
					} else {
						Toast.makeText(FindPwdTwo.this, "两次输入的密码不一致",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	/**
	 * Posts the hashed password and the number. A reply counts as success only with state 101 and
	 * a non-null message; the login screen is then started after this one is marked to finish.
	 */
	private void findPwdSuccess(String password, String mobile) {
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("password", password);
		params.put("mobile", mobile);
		getDataResponse = new GsonRequest<JsonHolder>(Request.Method.POST, Api.PWD_FIND, new TypeToken<JsonHolder>() {
		}, new Response.Listener<JsonHolder>() {

			@Override
			public void onResponse(JsonHolder response) {
				if (response != null && response.msg != null &&response.state == 101) {
					Intent intent = new Intent(FindPwdTwo.this, LoginActivity.class);
					ToastFactory.toast(FindPwdTwo.this, response.msg+"", "success");
					// finish only marks the activity to close, so the following startActivity
					// still runs from this context.
					FindPwdTwo.this.finish();
					startActivity(intent);
				}else {
					ToastFactory.toast(FindPwdTwo.this, response.msg+"", "failed");
				}
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastFactory.toast(FindPwdTwo.this, "链接错误", "error");
			}
		}, params);
		getDataResponse.setTag(1001);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}
}
