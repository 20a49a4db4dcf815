/*
 * Edits one account field, chosen by the tag extra. Nickname, email and mobile go through
 * ChangPersonDataUtil, and any other tag gets a password form whose change is posted from here.
 * initUi reads the stored userid and token from BaseApp's KV and sets the title, the hint and the
 * input type. rightBtnClick validates the entry and submits it. A successful password change saves
 * the new MD5 hex in KV under "password" and closes the screen.
 */
package com.telbera.app.personsetting;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.telbera.app.BaseApp;
import com.telbera.app.MyActivity;
import com.telbera.app.api.Api;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.util.ChangPersonDataUtil;
import com.telbera.app.util.MD5;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.ToastFactory;
import com.telbera.give.PersonSetActivity;
import com.telbera.give.R;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.HashMap;

/**
 * 个人设置界面 修改昵称、邮箱、手机号或密码: the extra "tag" is the row of PersonSetActivity that
 * opened it.
 */
public class PersonInfoChangeActivity extends MyActivity {
	private EditText changeEdit;
	// 再次输入密码
	private EditText againEdit;
	private String tag;
	private String userid, token;
	private ChangPersonDataUtil changPersonDataUtil;
	private LoadingDialog mProgressDialog;
	private GsonRequest<JsonHolder> changePwdRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info_change);
	}

	@Override
	public void initUi() {
		super.initUi();
		tag = getIntent().getStringExtra("tag");
		// If the keys are missing, both default to empty strings.
		userid = BaseApp.mApp.kv.getString("userid", "");
		token = BaseApp.mApp.kv.getString("token", "");
		changPersonDataUtil = new ChangPersonDataUtil();
		mProgressDialog = new LoadingDialog(this);
		changeEdit = (EditText) findViewById(R.id.change_edit);
		againEdit = (EditText) findViewById(R.id.again_edit);
		navRightBtn.setText("确定");
		if ("altername_imgbtn".equals(tag)) {
			navTitleTv.setText("修改昵称");
			changeEdit.setHint("请输入昵称");
		} else if ("myemail_layout".equals(tag)) {
			navTitleTv.setText("修改邮箱");
			changeEdit.setHint("请输入邮箱");
		} else if ("mobile_layout".equals(tag)) {
			navTitleTv.setText("修改手机号");
			changeEdit.setHint("请输入新手机号");
			changeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		} else {
			navTitleTv.setText("修改密码");
			changeEdit.setHint("请输入新密码");
			changeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// Only the password form shows the second field for typing the entry again.
			againEdit.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void rightBtnClick(View v) {
		super.rightBtnClick(v);
		String value = changeEdit.getText().toString().trim();
		// Both entries must be non-empty and equal. Only the MD5 hex of the entry reaches
		// changePwd.
		if ("pwd_layout".equals(tag)) {
			String again = againEdit.getText().toString().trim();
			// The trim above means an entry of only spaces counts as empty.
			if ("".equals(value) || "".equals(again)) {
				Toast.makeText(PersonInfoChangeActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else if (!value.equals(again)) {
				Toast.makeText(PersonInfoChangeActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			} else {
				changePwd(MD5.getMD5Str(value));
			}
		} else if ("".equals(value)) {
			Toast.makeText(PersonInfoChangeActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
		} else if ("myemail_layout".equals(tag) && !PersonSetActivity.isEmail(value)) {
			Toast.makeText(PersonInfoChangeActivity.this, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
		} else if ("mobile_layout".equals(tag) && !value.matches("\\d{11}")) {
			Toast.makeText(PersonInfoChangeActivity.this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
		} else {
			// The value goes in its own slot, every other field left blank.
			changPersonDataUtil.changePersonData(token, userid,
					"altername_imgbtn".equals(tag) ? value : "", "", "",
					"myemail_layout".equals(tag) ? value : "", "",
					"mobile_layout".equals(tag) ? value : "", "", "", "", "", "",
					PersonInfoChangeActivity.this, mProgressDialog, tag, getIntent());
		}
	}

	/**
	 * Shows the loading dialog, posts token, userid and the hashed password to Api.PWD_CHANGE, and
	 * closes the dialog on every reply and on every error.
	 */
	private void changePwd(final String password) {
		mProgressDialog.setLoadText("正在修改");
		mProgressDialog.show();
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("token", token);
		params.put("userid", userid);
		params.put("password", password);
		changePwdRequest = new GsonRequest<JsonHolder>(Request.Method.POST, Api.PWD_CHANGE, new TypeToken<JsonHolder>() {
		}, new Response.Listener<JsonHolder>() {
			@Override
			public void onResponse(JsonHolder response) {
				mProgressDialog.dismiss();
				// Only state 101 is treated as success. Any other state shows the server's msg as
				// a failure and keeps the screen open, and a null response only closes the dialog.
				if (response != null && response.state == 101) {
					// Appending "" turns a null msg into the text null instead of passing null.
					ToastFactory.toast(PersonInfoChangeActivity.this, response.msg + "", "success");
					// The stored password changes only after the server accepts the new one, and
					// commit writes it synchronously before the screen finishes.
					BaseApp.mApp.kv.put("password", password);
					BaseApp.mApp.kv.commit();
					finish();
				} else if (response != null) {
					ToastFactory.toast(PersonInfoChangeActivity.this, response.msg + "", "failed");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On an error only the dialog closes, and no message is shown.
				mProgressDialog.dismiss();
			}
		}, params);
		changePwdRequest.setTag(1001);
		// With caching off, this POST's reply is never stored or served from the request cache.
		changePwdRequest.setShouldCache(false);
		AHttp.getRequestQueue().add(changePwdRequest);
	}
}
