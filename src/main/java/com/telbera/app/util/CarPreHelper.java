/*
 * Fetches configuration data by posting the shared base parameters to MAIN_CFT. geData makes no
 * request when Constant.CAR_PRE_DATA already holds data. The request bypasses the cache and goes
 * through the shared AHttp queue.
 */
package com.telbera.app.util;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.telbera.app.api.Api;
import com.telbera.app.config.Constant;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.model.ArticleDeatilCategory;
import com.telbera.app.model.JsonHolder;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.HashMap;

public class CarPreHelper {

	public static final String TAG = CarPreHelper.class.getSimpleName();
	
	public static void geData(Context context){
		
		
		// The fetch is skipped only when the array holds more than one entry, so a null array, an
		// empty array or an array of length 1 all trigger the request.
		if(Constant.CAR_PRE_DATA!=null && Constant.CAR_PRE_DATA.length>1){
			return;
		}
		
		HashMap<String, String> params = AHttpParams.getInstance();
		Log.d(TAG, " params is :"+params.toString());
		
		GsonRequest <JsonHolder<ArticleDeatilCategory >>request = new GsonRequest<JsonHolder<ArticleDeatilCategory >>(Request.Method.POST,
				Api.MAIN_CFT,
				new TypeToken<JsonHolder<ArticleDeatilCategory >>() {
				}, new	Response.Listener<JsonHolder<ArticleDeatilCategory>>() {
					@Override
					public void onResponse(JsonHolder<ArticleDeatilCategory> response) {
					}
				}, null, params);
		request.setShouldCache(false);
		AHttp.getRequestQueue().add(request);
		
	
	}
}
