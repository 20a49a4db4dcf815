/*
 * Collects a feedback text, checks its length and posts it with the stored userid and token. The
 * send button's listener validates the text and shows the loading dialog, then sendOpinionData
 * queues the request. The response callback closes the screen on success, or opens login when the
 * server asks the user to sign in again.
 */
package com.telbera.give;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.telbera.app.api.Api;
import com.telbera.app.BaseApp;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.member.LoginActivity;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.ToastFactory;
import com.zm.ahedy.AActivity;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.HashMap;

public class Feedback extends AActivity {

	private ImageButton navLeftBtn;
	private TextView navTitleTv;
	private EditText editlayout_edit;
	private Button send_btn;
	private LoadingDialog mProgressDialog;
	private GsonRequest<JsonHolder> sendOpinionRequest;
	private String token, userid;
	private String opinion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
	}

	@Override
	public void initUi() {
		super.initUi();
		// The dialog is created here but only shown once a valid opinion is about to be sent.
		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.setLoadText("正在提交中");
		userid = BaseApp.mApp.kv.getString("userid", "");
		token = BaseApp.mApp.kv.getString("token", "");
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		navTitleTv.setText("意见反馈");
		editlayout_edit = (EditText) findViewById(R.id.editlayout_edit);
		send_btn = (Button) findViewById(R.id.send_btn);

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
		send_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				opinion = editlayout_edit.getText().toString();
				if(opinion!=null){
					// Accepts 1 to 200 characters. An empty field and a 201-character text are
					// both rejected with a toast, and nothing is sent.
					if(opinion.length()<=0){
						Toast.makeText(Feedback.this, "请填写反馈意见", Toast.LENGTH_SHORT).show();
					}else if(opinion.length()>200){
						Toast.makeText(Feedback.this, "请简单扼要反馈意见", Toast.LENGTH_SHORT).show();
					}else{
						mProgressDialog.show();
						sendOpinionData(token, userid, opinion);
						
					}
					
				}else{
					Toast.makeText(Feedback.this, "请填写反馈意见", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}

	protected void leftBtnClick(View v) {
		Log.e(TAG,
				"----退出activity----" + getAApplication().getAppManager().size());
		getAApplication().getAppManager().removeActivity(
				getClass().getSimpleName());
		Log.e(TAG,
				"----退出activity----" + getAApplication().getAppManager().size());
	}

	@Override
	public void initData() {
		super.initData();
	}
	//发送意见反馈
	private void sendOpinionData(String token,String userid,String content) {
		final HashMap<String, String> params = AHttpParams.getInstance();
		params.put("content", content);
		params.put("token", token);
		params.put("userid", userid);

		sendOpinionRequest = new GsonRequest<JsonHolder>(Request.Method.POST,
				Api.ADDOPINIONPATH, new TypeToken<JsonHolder>() {
				}, new Response.Listener<JsonHolder>() {
					@Override
					public void onResponse(JsonHolder response) {
						// State 101 counts as success and closes this screen after thanking the
						// user.
						if (response != null && response.state == 101) {
							Toast.makeText(Feedback.this, "感谢您的反馈",
									Toast.LENGTH_SHORT).show();
							finish();
						} else if (response != null && response.state == 100) {
							if ("请重新登录".equals(response.msg)) {
								Intent intent = new Intent(Feedback.this,
										LoginActivity.class);
								startActivity(intent);

							}
							ToastFactory.toast(Feedback.this, response.msg
									+ "", "failed");
						}
						// Runs on every response path, including a null response, so the dialog
						// never stays up after a reply.
						mProgressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A request failure hides the dialog and shows a generic connection-error
						// toast. The screen stays open, so the text can be sent again.
						mProgressDialog.dismiss();
						ToastFactory.toast(Feedback.this, "链接错误！", "error");
					}
				}, params);
		sendOpinionRequest.setTag(1001);
		sendOpinionRequest.setShouldCache(false);
		AHttp.getRequestQueue().add(sendOpinionRequest);
	}
}
