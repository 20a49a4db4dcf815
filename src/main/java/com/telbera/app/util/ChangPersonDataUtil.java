/*
 * Posts the user's full set of profile fields to UPDATE_ACCOUNT_MOBILE while the caller's loading
 * dialog is shown, then reports the single edited field back to the previous screen. tagName says
 * which field was edited. It is used as the intent extra key and chooses the value and the result
 * code (160–165, 180–183) before the activity finishes. "district_layout" succeeds silently with
 * no toast, result or finish. Network errors close the dialog and toast the error text.
 */
package com.telbera.app.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.telbera.app.api.Api;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.ToastFactory;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.Map;

public class ChangPersonDataUtil {
	/**
	 * Holds the most recent request; each call replaces it with a new one.
	 */
	private GsonRequest<JsonHolder> getDataResponse;
	
	public void  changePersonData(String token,String userid,String username,String birthday, String sex, String email,
			String distance, String mobile, String headpic, String signature, String label1,
			String label2, String label3,Activity activity,LoadingDialog mProgressDialog,String tagName,Intent intent){
		
		mProgressDialog.setLoadText("正在修改");
		mProgressDialog.show();
		Map<String, String> params = AHttpParams.getInstance();
		params.put("token", token);
		params.put("userid", userid);
		params.put("username", username);
		params.put("birthday", birthday);
		params.put("sex", sex);
		params.put("email", email);
		params.put("distance", distance);
		params.put("mobile", mobile);
		params.put("headpic", "");
		params.put("signature", signature);
		params.put("label1", label1);
		params.put("label2", label2);
		params.put("label3", label3);
		
		
		getDataResponse = new GsonRequest<JsonHolder>(Request.Method.POST,
				Api.UPDATE_ACCOUNT_MOBILE,
				new TypeToken<JsonHolder>() {
				}, new	Response.Listener<JsonHolder>() {
					@Override
					public void onResponse(JsonHolder response) {
						
						mProgressDialog.dismiss();
						// A null response or a state other than 101 only closes the dialog, with
						// no message and no result set.
						if(response !=null && response.state==101){
							if(!"district_layout".equals(tagName)){
								Toast.makeText(activity, "修改成功",Toast.LENGTH_SHORT).show();
								if ("altername_imgbtn".equals(tagName)) {
									intent.putExtra(tagName, username);
									activity.setResult(160, intent);
								}else if ("myemail_layout".equals(tagName)) {
									intent.putExtra(tagName, email);
									activity.setResult(161,intent);
								}else if ("sex".equals(tagName)) {
									intent.putExtra(tagName, sex);
									activity.setResult(162,intent);
								}else if ("birthday".equals(tagName)) {
									intent.putExtra(tagName, birthday);
									activity.setResult(163,intent);
								}else if ("mobile_layout".equals(tagName)) {
									// Requires at least 11 characters, or substring throws. For
									// "13812345678": head "138", middle "23", tail "5678", giving
									// "138****5678"; the characters at index 3 and 6 are dropped.
									String head = mobile.substring(0, 3);
									String middle = mobile.substring(4, 6);
									String tail = mobile.substring(7, 11);
									// The digits used as the pattern match themselves, so middle
									// always becomes "****".
									middle = middle.replaceAll(middle, "****");
									String maskedMobile = head+middle+tail;
									intent.putExtra(tagName, maskedMobile);
									activity.setResult(165,intent);
								}else if ("flagEt0".equals(tagName)) {
									intent.putExtra(tagName, signature);
									activity.setResult(180,intent);
								}else if ("flagEt1".equals(tagName)) {
									intent.putExtra(tagName, label1);
									activity.setResult(181,intent);
								}else if ("flagEt2".equals(tagName)) {
									intent.putExtra(tagName, label2);
									activity.setResult(182,intent);
								}else if ("flagEt3".equals(tagName)) {
									intent.putExtra(tagName, label3);
									activity.setResult(183,intent);
								}
								// setResult runs before finish, so the calling activity's
								// onActivityResult receives the code and extra.
								activity.finish();
							}
						}
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						
						mProgressDialog.dismiss();
						ToastFactory.toast(activity, "链接错误" + error, "error");
					}
				}, params);
		
		// The tag 1001 lets this request be cancelled from the queue by tag.
		getDataResponse.setTag(1001);
		getDataResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(getDataResponse);
	}
}
