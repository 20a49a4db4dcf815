/*
 * Sends balance-related POST requests through the shared AHttp request queue: doBalancePay posts
 * the amount to pay from the balance while a blocking loading dialog is shown, and
 * doBalanceRollBack posts the same kind of data to the rollback endpoint with no dialog. Both read
 * the mobile number saved in the app's key-value store. Both pass the mobile number and the amount
 * through PwdUtil.getBaseStr before sending. A response state other than 101, or any network
 * error, shows the same "balance error" toast. Success shows nothing to the user.
 */
package com.telbera.app.util;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.telbera.app.api.Api;
import com.telbera.app.BaseApp;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.model.PayModel;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.ToastFactory;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.HashMap;

/**
 * 用户余额相关
 * */
public class BalanceHelper {

	public static final String TAG = BalanceHelper.class.getSimpleName();
	/**
	 * 余额支付
	 * */
	public static void doBalancePay(final Context context,final Handler handler, PayModel payModel){
		final LoadingDialog ld = new LoadingDialog(context);
		// Not cancellable, so the user can't close it while the check is in flight; only the two
		// callbacks below dismiss it.
		ld.setCancelable(false);
		ld.setLoadText("正在核对...");
		ld.show();
		
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("mobile", PwdUtil.getBaseStr(BaseApp.mApp.kv.getString("mobile","")));
		params.put("money", PwdUtil.getBaseStr(payModel.getUseBalance()));
		Log.d(TAG, " params is :"+params.toString());
		GsonRequest <JsonHolder<String>>request = new GsonRequest<JsonHolder<String>>(
				Request.Method.POST, Api.BALANCE_RESET_DATA, new TypeToken<JsonHolder<String>>() {
				}, new	Response.Listener<JsonHolder<String>>() {
					@Override
					public void onResponse(JsonHolder<String> response) {
						ld.dismiss();
						// Only state 101 counts as success; any other state shows the error toast
						// after the dialog is closed.
						if (response.state != 101) {
							ToastFactory.toast(context, "余额异常!", "failed");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ld.dismiss();
						ToastFactory.toast(context, "余额异常!", "failed");
					}
				}, params);
		// Caching is off, so every call reaches the server instead of replaying an earlier balance
		// answer.
		request.setShouldCache(false);
		AHttp.getRequestQueue().add(request);
	}
	
	
	
	/*
	 * 给后台修改余额的接口
	 */
	public static void doBalanceRollBack(final Context context,final Handler handler, PayModel payModel){
		// No loading dialog here, so the UI stays usable and errors surface only as a toast.
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("mobile", PwdUtil.getBaseStr(BaseApp.mApp.kv.getString("mobile","")));
		params.put("money", PwdUtil.getBaseStr(payModel.getUseBalance()+""));
		Log.d(TAG, " params is :"+params.toString());
		GsonRequest <JsonHolder<String>>request = new GsonRequest<JsonHolder<String>>(
				Request.Method.POST, Api.BALANCE_ROLLBACK_DATA, new TypeToken<JsonHolder<String>>() {
				}, new	Response.Listener<JsonHolder<String>>() {
					@Override
					public void onResponse(JsonHolder<String> response) {
						if (response.state != 101) {
							ToastFactory.toast(context, "余额异常!", "failed");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastFactory.toast(context, "余额异常!", "failed");
					}
				}, params);
		request.setShouldCache(false);
		AHttp.getRequestQueue().add(request);
	}
	
}
