/*
 * Sends multipart POST uploads (a profile picture, album photos, posts, post edits, comments and
 * replies) and reports each outcome to a caller-supplied Handler. Every method builds an
 * AjaxParams form, wraps it in a MultiPartRequest with a success listener and an error listener,
 * and adds it to the shared multi-part queue obtained from BaseApp.mApp. Both listeners fill one
 * Message per call and send it exactly once: what is UPLOAD_IMAGE_SUCCESS_CODE with the server's
 * msg, or UPLOAD_IMAGE_FAILED_CODE with a fixed failure text. The caller's Handler must switch on
 * these two codes.
 */
package com.telbera.app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.telbera.app.api.Api;
import com.telbera.app.BaseApp;
import com.telbera.app.member.LoginActivity;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.widget.ToastFactory;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.AjaxParams;
import com.zm.ahedy.http.my.MultiPartRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 网络图片帮助类
 * 
 */
public class ImageHelpers {

	public static final String TAG = "ImageHelpers";
	/**
	 * The Handler tells results apart by Message.what, so these two codes must stay distinct from
	 * any other what values that Handler processes.
	 */
	public static final int UPLOAD_IMAGE_SUCCESS_CODE = 0x0801;
	public static final int UPLOAD_IMAGE_FAILED_CODE = 0x0802;
	
	/**
	 * Uploads one file as the "headpic" field to the account-update endpoint; success needs a
	 * parsed reply with state 100.
	 */
	public static void uploadImage(final Context context,final File file, final Handler handler, final int position,final String userid,String token) {
		Log.e(TAG, "-----开始上传图片----filePath:"+file.getPath());
		// One Message is created per call and shared by both listeners; only one of them runs, so
		// it is sent once.
		final Message message = new Message();
		AjaxParams params = new AjaxParams();
		
		// If the file cannot be opened, the exception is only logged and the request is still
		// built and queued with whatever fields were already put.
		try {
			params.put("token", token);
			params.put("userid",userid);
			params.put("headpic", file);
			// The remaining account fields are sent as empty strings alongside the picture.
			params.put("username", "");
			params.put("sex", "");
			params.put("birthday", "");
			params.put("email", "");
			params.put("distance", "");
			params.put("mobile", "");
			params.put("signature", "");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e(TAG, "-----开传上传图片失败----");
		}
		MultiPartRequest uploadImage = new MultiPartRequest(Request.Method.POST, Api.UPDATE_ACCOUNT_MOBILE,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "-----上传图片返回值----response:"+response);
						JsonHolder jsonHolder = GsonUtil.fromJson(response, new TypeToken<JsonHolder>(){});
						// A null parse result, for example from an empty or non-JSON body, falls
						// into the failure branch rather than throwing.
						if(jsonHolder != null && jsonHolder.state == 100){
							Log.e(TAG, "-----上传图片成功----");
							message.what = UPLOAD_IMAGE_SUCCESS_CODE;
							message.obj = jsonHolder.msg;
						}else{
							message.what = UPLOAD_IMAGE_FAILED_CODE;
							message.obj = "上传失败";
						}
						// Sending from the response callback hands the result to the Handler's own
						// thread, so the caller can touch its UI there.
						handler.sendMessage(message);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError ve) {
						Log.e(TAG, "  上传图片异常");
						// Network or HTTP failures surface here and report the same failure text
						// as a rejected reply, so callers cannot distinguish the two.
						message.obj = "上传失败";
						message.what = UPLOAD_IMAGE_FAILED_CODE;
						handler.sendMessage(message);
					}
				}, params);

		// Uploads are never served from the cache; every call reaches the server.
		uploadImage.setShouldCache(false);
		uploadImage.setTag(TAG);
		// The tag lets every pending request from this class be cancelled together by TAG through
		// the same queue.
		AHttp.getMultiRequestQueue(BaseApp.mApp).add(uploadImage);

	}
	
	
	/**
	 * Same flow as uploadImage, but posts one file as "photo" to the album endpoint with only
	 * token and userid.
	 */
	public static void uploadPhotoAlbumImage(final Context context,final File file, final Handler handler, final int position,final String userid,String token) {
		Log.e(TAG, "-----开始上传图片----filePath:"+file.getPath());
		final Message message = new Message();
		AjaxParams params = new AjaxParams();
		try {
			params.put("token", token);
			params.put("userid",userid);
			params.put("photo", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		MultiPartRequest uploadImage = new MultiPartRequest(Request.Method.POST, Api.UPLOADMYALBUM_PATH,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "-----上传图片返回值----response:"+response);
						JsonHolder jsonHolder = GsonUtil.fromJson(response, new TypeToken<JsonHolder>(){});
						// This endpoint counts state 100 as success, while the multi-file methods
						// below require 101.
						if(jsonHolder != null && jsonHolder.state == 100){
							Log.e(TAG, "-----上传图片成功----");
							message.what = UPLOAD_IMAGE_SUCCESS_CODE;
							message.obj = jsonHolder.msg;
						}else{
							message.what = UPLOAD_IMAGE_FAILED_CODE;
							message.obj = "上传失败";
						}
						handler.sendMessage(message);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError ve) {
						Log.e(TAG, "  上传图片异常");
						message.obj = "上传失败";
						message.what = UPLOAD_IMAGE_FAILED_CODE;
						handler.sendMessage(message);
					}
				}, params);

		uploadImage.setShouldCache(false);
		uploadImage.setTag(TAG);
		AHttp.getMultiRequestQueue(BaseApp.mApp).add(uploadImage);

	}
	
	
	
	/**
	 * 行程圈子 
	 * @param context
	 * @param paramsarray
	 * @param handler
	 * @param position
	 * @param userid
	 * @param token
	 */
	public static void uploadPhotoAlbumImages(final Context context,ArrayList<String> paramsarray, final Handler handler, final int position,final String userid,
			String token) {
	
		// Sends every path in paramsarray to the album endpoint in one request; success needs
		// state 101.
		final Message message = new Message();
		AjaxParams params = new AjaxParams();

		params.put("token", token);
		params.put("userid", userid);

		try {
			// Each path becomes a numbered field: three paths give photo0, photo1 and photo2. An
			// empty list sends only token and userid.
			for (int i = 0; i < paramsarray.size(); i++) {
				File file = new File(paramsarray.get(i));
				// A missing file throws out of the loop, so the files after it are never added,
				// while those before it stay in the request.
				params.put("photo" + i, file);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		MultiPartRequest uploadImage = new MultiPartRequest(Request.Method.POST, Api.UPLOADMYALBUM_PATH,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "-----上传图片返回值----response:"+response);
						JsonHolder jsonHolder = GsonUtil.fromJson(response, new TypeToken<JsonHolder>(){});
						if(jsonHolder != null && jsonHolder.state == 101){
							Log.e(TAG, "-----上传图片成功----");
							message.what = UPLOAD_IMAGE_SUCCESS_CODE;
							message.obj = jsonHolder.msg;
							handler.sendMessage(message);
						}else{
							message.what = UPLOAD_IMAGE_FAILED_CODE;
							message.obj = "上传失败";
							handler.sendMessage(message);
						}
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError ve) {
						Log.e(TAG, "  上传图片异常");
						message.obj = "上传失败";
						message.what = UPLOAD_IMAGE_FAILED_CODE;
						handler.sendMessage(message);
					}
				}, params);

		uploadImage.setShouldCache(false);
		uploadImage.setTag(TAG);
		AHttp.getMultiRequestQueue(BaseApp.mApp).add(uploadImage);

	}
	//发布文章
	public static void sendMessage(final Context context,ArrayList<String> paramsarray, final Handler handler, final int position,final String userid,
			String token,String content,String cityname,String type,String keyword,String catid) {
	
		// Publishes a post with text fields plus numbered images; success needs state 101.
		final Message message = new Message();
		AjaxParams params = new AjaxParams();

		params.put("token", token);
		params.put("userid", userid);
		params.put("content", content);
		params.put("cityname", cityname);
		params.put("type", type);
		params.put("keyword", keyword);
		params.put("catid", catid);

		try {
			for (int i = 0; i < paramsarray.size(); i++) {
				File file = new File(paramsarray.get(i));
				// Images are named thumb0, thumb1, and so on, in list order.
				params.put("thumb" + i, file);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		MultiPartRequest uploadImage = new MultiPartRequest(Request.Method.POST, Api.SENDMESSAGEPATH,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "-----上传图片返回值----response:"+response);
						JsonHolder jsonHolder = GsonUtil.fromJson(response, new TypeToken<JsonHolder>(){});
						// The success path sends msg, which may be null if the reply carries no
						// msg.
						if(jsonHolder != null && jsonHolder.state == 101){
							message.what = UPLOAD_IMAGE_SUCCESS_CODE;
							message.obj = jsonHolder.msg;
							handler.sendMessage(message);
						}else{
							message.what = UPLOAD_IMAGE_FAILED_CODE;
							message.obj = "上传失败";
							handler.sendMessage(message);
						}
						// Runs after the Handler message is already sent, whatever the state: a
						// reply whose msg is the re-login text also opens LoginActivity.
						if(jsonHolder != null && "请重新登录".equals(jsonHolder.msg)){
							Intent intent = new Intent(context,LoginActivity.class);
							context.startActivity(intent);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError ve) {
						Log.e(TAG, "  上传图片异常");
						message.obj = "上传失败";
						message.what = UPLOAD_IMAGE_FAILED_CODE;
						handler.sendMessage(message);
					}
				}, params);

		uploadImage.setShouldCache(false);
		uploadImage.setTag(TAG);
		AHttp.getMultiRequestQueue(BaseApp.mApp).add(uploadImage);

	}
	//编辑
	public static void updateMessage(final Context context,ArrayList<String> paramsarray, final Handler handler, final int position,final String userid,
			String token,String content,String cityname,String articleid,String catid) {
	
		// Edits an existing post identified by articleid; fields and outcome rules match
		// sendMessage, except type and keyword are not sent.
		final Message message = new Message();
		AjaxParams params = new AjaxParams();

		params.put("token", token);
		params.put("userid", userid);
		params.put("content", content);
		params.put("cityname", cityname);
		params.put("articleid", articleid);
		params.put("catid", catid);

		try {
			for (int i = 0; i < paramsarray.size(); i++) {
				File file = new File(paramsarray.get(i));
				params.put("thumb" + i, file);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		MultiPartRequest uploadImage = new MultiPartRequest(Request.Method.POST, Api.UPDATEMESSAGEPATH,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "-----上传图片返回值----response:"+response);
						JsonHolder jsonHolder = GsonUtil.fromJson(response, new TypeToken<JsonHolder>(){});
						if(jsonHolder != null && jsonHolder.state == 101){
							message.what = UPLOAD_IMAGE_SUCCESS_CODE;
							message.obj = jsonHolder.msg;
							handler.sendMessage(message);
						}else{
							message.what = UPLOAD_IMAGE_FAILED_CODE;
							message.obj = "上传失败";
							handler.sendMessage(message);
						}
						if(jsonHolder != null && "请重新登录".equals(jsonHolder.msg)){
							Intent intent = new Intent(context,LoginActivity.class);
							context.startActivity(intent);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError ve) {
						Log.e(TAG, "  上传图片异常");
						message.obj = "上传失败";
						message.what = UPLOAD_IMAGE_FAILED_CODE;
						handler.sendMessage(message);
					}
				}, params);

		uploadImage.setShouldCache(false);
		uploadImage.setTag(TAG);
		AHttp.getMultiRequestQueue(BaseApp.mApp).add(uploadImage);

	}
	
	/**
	 * Posts a comment with optional numbered images to the leave-message endpoint, addressed to
	 * touserid.
	 */
	public static void leaveMessage(final String touserid,final Context context,ArrayList<String> paramsarray, final Handler handler, String token,String userid,String articleid,String content) {
		final Message message = new Message();
		AjaxParams params = new AjaxParams();
		params.put("touserid", touserid);
		params.put("token", token);
		params.put("userid", userid);
		params.put("articleid", articleid);
		params.put("content", content);
		try {
			for (int i = 0; i < paramsarray.size(); i++) {
				File file = new File(paramsarray.get(i));
				params.put("thumb" + i, file);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		MultiPartRequest uploadImage = new MultiPartRequest(Request.Method.POST, Api.SENDLEAVEMESSAGEPATHWITHIMG,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JsonHolder jsonHolder = GsonUtil.fromJson(response, new TypeToken<JsonHolder>(){});
						if(jsonHolder != null && jsonHolder.state == 101){
							message.what = UPLOAD_IMAGE_SUCCESS_CODE;
							message.obj = jsonHolder.msg;
							handler.sendMessage(message);
							// Besides notifying the Handler, success also shows the server's msg
							// as a toast on the given context.
							ToastFactory.toast(context, jsonHolder.msg, "success");
						}else{
							message.what = UPLOAD_IMAGE_FAILED_CODE;
							message.obj = "上传失败";
							handler.sendMessage(message);
						}
						if(jsonHolder != null && "请重新登录".equals(jsonHolder.msg)){
							Intent intent = new Intent(context,LoginActivity.class);
							context.startActivity(intent);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError ve) {
						Log.e(TAG, "  上传图片异常");
						message.obj = "上传失败";
						message.what = UPLOAD_IMAGE_FAILED_CODE;
						handler.sendMessage(message);
					}
				}, params);

		uploadImage.setShouldCache(false);
		uploadImage.setTag(TAG);
		AHttp.getMultiRequestQueue(BaseApp.mApp).add(uploadImage);

	}
	
	
	//回复评论
		public static void replyComment(final String touserid,final Context context,ArrayList<String> paramsarray, final Handler handler, String token,String userid,String articleid,String content) {
			// Same as leaveMessage except the target endpoint is MYCOMMENT_PATH; success again
			// needs state 101, and it also toasts and handles the re-login text.
			final Message message = new Message();
			AjaxParams params = new AjaxParams();
			params.put("touserid", touserid);
			params.put("token", token);
			params.put("userid", userid);
			params.put("articleid", articleid);
			params.put("content", content);
			try {
				for (int i = 0; i < paramsarray.size(); i++) {
					File file = new File(paramsarray.get(i));
					params.put("thumb" + i, file);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// The response and error handling here are identical to leaveMessage.
			MultiPartRequest uploadImage = new MultiPartRequest(Request.Method.POST, Api.MYCOMMENT_PATH,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							JsonHolder jsonHolder = GsonUtil.fromJson(response, new TypeToken<JsonHolder>(){});
							if(jsonHolder != null && jsonHolder.state == 101){
								message.what = UPLOAD_IMAGE_SUCCESS_CODE;
								message.obj = jsonHolder.msg;
								handler.sendMessage(message);
								ToastFactory.toast(context, jsonHolder.msg, "success");
							}else{
								message.what = UPLOAD_IMAGE_FAILED_CODE;
								message.obj = "上传失败";
								handler.sendMessage(message);
							}
							if(jsonHolder != null && "请重新登录".equals(jsonHolder.msg)){
								Intent intent = new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError ve) {
							Log.e(TAG, "  上传图片异常");
							message.obj = "上传失败";
							message.what = UPLOAD_IMAGE_FAILED_CODE;
							handler.sendMessage(message);
						}
					}, params);

			uploadImage.setShouldCache(false);
			uploadImage.setTag(TAG);
			AHttp.getMultiRequestQueue(BaseApp.mApp).add(uploadImage);

		}
}
