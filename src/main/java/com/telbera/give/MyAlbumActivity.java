/*
 * Shows the signed-in user's photo album in a grid, and lets the user preview, delete and upload
 * album images. initUi must run before initListener and any request, because it reads the stored
 * token and userid and builds the grid, loading dialog and upload sheet that the listeners and
 * responses use without null checks. getMyAlbumList replaces imgList and rebuilds the adapter from
 * the server reply. Uploads come from two paths, the gallery picker (ImgsActivity.OnSend) or the
 * camera (onActivityResult), and both compress images with saveBitmap before ImageHelpers posts
 * them. Upload results come back through handler.
 */
package com.telbera.give;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.telbera.app.api.Api;
import com.telbera.app.BaseApp;
import com.telbera.app.dialog.AlertView;
import com.telbera.app.dialog.OnDismissListener;
import com.telbera.app.dialog.OnItemClickListener;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.member.LoginActivity;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.scaleimg.ImagePagerActivity;
import com.telbera.app.util.ImageHelpers;
import com.telbera.app.util.SelectPicPopWindow;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.ToastFactory;
import com.telbera.give.adapter.MyAlbumListAdapter;
import com.telbera.give.album.ImgFileListActivity;
import com.telbera.give.album.ImgsActivity;
import com.zm.ahedy.AActivity;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class MyAlbumActivity extends AActivity implements View.OnClickListener, OnItemClickListener,
		OnDismissListener, AdapterView.OnItemClickListener {
	
	/**
	 * Used as the log tag in leftBtnClick.
	 */
	public static String TAG = MyAlbumActivity.class.getSimpleName();
	
	//标题栏（包括左右按钮）
	private ImageButton navLeftBtn;
	private TextView navTitleTv;
	private TextView navRightBtn;
	private GridView  albumGridview;//相册列表
	private MyAlbumListAdapter myAlbumListAdapter;//相册适配器
	private LoadingDialog mProgressDialog;//加载和上传时等待dialog
	private GsonRequest<JsonHolder> myAlbumResponse; //我的相册item请求
	private GsonRequest<JsonHolder> deleteAlbumResponse; //删除相册
	private String imgs[];
	private ArrayList<String> imgList = new ArrayList<String>();//相册图片列表
	private LoadingDialog deleteLoadingDialog;//删除图片dialog
	
	//图片上传网络获取参数的准备
	private String userid;//用户id
	private String token;//用户token
	private AlertView alertView;
	private AlertView alertPhotoView;
	private Uri imgUri;//保存图片uri
	/**
	 * Set on long-press so the delete response knows which adapter item to remove once the server
	 * confirms.
	 */
	private int currentPostion;//当前长按的图片位置
	/**
	 * Written by setCropImg; onActivityResult adds this compressed path, not the camera file, to
	 * imgList.
	 */
	private String imgPath;
	private File file;//保存图片file
	private SelectPicPopWindow selectPicPopWindow;//上传图片对话框
	
	
	//用户上传图片后返回结果
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes come from the ImageHelpers upload calls; for a failure the album is also
			// reloaded from the server, replacing the locally added paths.
			if (msg.what == ImageHelpers.UPLOAD_IMAGE_SUCCESS_CODE) {
				String message = (String) msg.obj;
				ToastFactory.toast(MyAlbumActivity.this, message, "error");
			} else if (msg.what == ImageHelpers.UPLOAD_IMAGE_FAILED_CODE) {
				//更新数据
				String message = (String) msg.obj;
				getMyAlbumList(userid, token);
				ToastFactory.toast(MyAlbumActivity.this, message, "error");
			}
			// Dismissed for every message code, including codes matched by neither branch.
			mProgressDialog.dismiss();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_album);
	}

	/**
	 * @Title: initUi
	 * @Description: 初始化控件
	 */
	@Override
	public void initUi() {
		super.initUi();
		//加载dialog
		mProgressDialog = new LoadingDialog(MyAlbumActivity.this);
		// This same dialog object is later reused by onActivityResult and dismissed by both the
		// list response and handler.
		mProgressDialog.setLoadText("正在加载中");
		mProgressDialog.show();
		//获取用户token和userid
		token = BaseApp.mApp.kv.getString("token", "");
		userid =BaseApp.mApp.kv.getString("userid", "");
		// Registered under the class's simple name; leftBtnClick removes it by the same key.
		getAApplication().getAppManager().putActivity(getClass().getSimpleName(),this);
		//获取左右导航按钮控件
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		navRightBtn = (TextView) findViewById(R.id.nav_right_btn);	
		albumGridview = (GridView) findViewById(R.id.album_gridview);//相册列表
		navTitleTv.setText("我的相册");	
		// Both the long-press on the extra cell and onItemClick open this sheet; its choices are
		// handled by onItemClick(Object, int).
		alertPhotoView  = new AlertView("上传头像", null, "取消", null, new String[]{"从相册中选择","打开相机"}, this, AlertView.Style.ActionSheet, this);			
	}
	
	/**
	 * @Title: initListener 
	 * @Description: 初始化控件监听事件
	 */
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
		//相册多张图片上传回调函数
		ImgsActivity.setOnClickListener(new ImgsActivity.OnSendListener() {
			
			@Override
			public void OnSend(ArrayList<String> files) {
				ArrayList<String> fileList = new ArrayList<String>();
				if (files != null) {
					mProgressDialog = new LoadingDialog(MyAlbumActivity.this);
					mProgressDialog.setLoadText("正在上传中");
					mProgressDialog.show();
					//压缩保存后再上传
					for (int i = 0; i < files.size(); i++) {
						// The loop index is appended as text, not added: millis 5000 and i 2 give
						// crop_50002.png, so files saved in the same millisecond get distinct
						// names.
						String imgPaths = Environment.getExternalStorageDirectory()
								+ "/giveyou/" + "crop_" + System.currentTimeMillis()+i
								+ ".png";
						Bitmap bm = BitmapFactory.decodeFile(files.get(i),null);
						// If decoding fails, saveBitmap returns an unwritten File, and its path is
						// still added to the upload list.
						File file = saveBitmap(imgPaths, bm);
						fileList.add(file.getAbsolutePath());
					}
					ImageHelpers.uploadPhotoAlbumImages(MyAlbumActivity.this, fileList, handler, 0, userid, token);
					//添加数据源
					imgList.addAll(fileList);
					//更新数据
					myAlbumListAdapter = new MyAlbumListAdapter(MyAlbumActivity.this, imgList,MyAlbumActivity.this);
					albumGridview.setAdapter(myAlbumListAdapter);
				}
			}
		});
		//相册图片预览
		albumGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap only opens the preview while the upload sheet is not showing.
				if(alertPhotoView ==null||(alertPhotoView!=null&&!alertPhotoView.isShowing())){						
					Intent intent = new Intent(MyAlbumActivity.this, ImagePagerActivity.class);						
					String[] imageUrls = new String[imgList.size()];
					for (int i = 0; i<imgList.size(); i++) {
						imageUrls[i] = imgList.get(i);
					}						
					intent.putExtra("image_urls", imageUrls);
					// The tapped grid position becomes the start index in the pager, so it must
					// line up with imgList order.
					intent.putExtra("image_index", position);
					startActivity(intent);
				}					
			}
			
		});
		//相册图片长按删除
		albumGridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position equal to imgList.size() is one past the last image, and a long-press
				// there opens the upload sheet instead of deleting.
				if (position == imgList.size()) {
					alertPhotoView.show();			
				}else{
					final String img = imgList.get(position);							
					currentPostion = position;
					// The server key is the last path segment: "a/b/c.jpg" sends "c.jpg".
					final String[] split = img.split("/");
					alertView = new AlertView("提示", "是否删除？", "取消", new String[]{"确定"}, null,MyAlbumActivity.this, AlertView.Style.Alert, new OnItemClickListener(){
						public void onItemClick(Object o,int position){
							// Only alert item 0 starts the delete; any other item does nothing.
							switch (position) {
							case 0:
								deleteLoadingDialog = new LoadingDialog(MyAlbumActivity.this);
								deleteLoadingDialog.setLoadText("正在删除");
								deleteLoadingDialog.show();
								getDeleteMyAlbumList(userid, token, split[split.length-1]);
								break;

							default:
								break;
							}
			            }}).setCancelable(true).setOnDismissListener(MyAlbumActivity.this);
					alertView.show();									
				}
				// Returning true consumes the long-press, so the grid's short-click preview does
				// not also fire.
				return true;
			}			
		});
	}

	/**
	 * @Title: initData
	 * @Description: 初始化数据
	 */
	@Override
	public void initData() {
		super.initData();	
		getMyAlbumList(userid, token);

	}
	
	/**
	 * @Description: 返回上一界面
	 */
	protected void leftBtnClick(View v) {
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
		// Size is logged before and after removal to show the manager dropped this entry.
		getAApplication().getAppManager().removeActivity(getClass().getSimpleName());
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
	}

	/**
	 * @Title: onClick 
	 * @Description: 点击事件区分
	 */
	public void onClick(View v) {
		switch (v.getId()) {		
		}	
	}
	
	//获取我的相册列表
	private void getMyAlbumList(String userid,String token){
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("token",token);
		params.put("userid",userid);
		// The callbacks run after the network reply, so they read the latest mProgressDialog and
		// albumGridview fields.
		myAlbumResponse =  new GsonRequest<JsonHolder>(
				Request.Method.POST, Api.MYALBUM_PATH,
				new TypeToken<JsonHolder>() {
				}, new Response.Listener<JsonHolder>() {
					@Override
					public void onResponse(JsonHolder response) {
						if (response != null) {
							// States 101 and 100 are both handled here; for any other state the
							// list is left unchanged and only the dialog closes.
							if (response.state == 101||response.state==100) {								
								//判断返回信息是否请求重新登录
								if ("请重新登录".equals(response.msg)) {
									Intent intent = new Intent(MyAlbumActivity.this, LoginActivity.class);
									startActivity(intent);
								}else{
									// Cast without checking: data must deserialize as a list of
									// image path strings.
									imgList = (ArrayList<String>) response.data;
									if (imgList == null) {
										// An absent data field becomes an empty list, so later
										// imgList.size() calls are valid.
										imgList = new ArrayList<String>();
									}									
									myAlbumListAdapter = new MyAlbumListAdapter(MyAlbumActivity.this, imgList,MyAlbumActivity.this);
									albumGridview.setAdapter(myAlbumListAdapter);
								}
							}
						} else {
							ToastFactory.toast(MyAlbumActivity.this, response.msg + "", "failed");
						}
						mProgressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mProgressDialog.dismiss();
						ToastFactory.toast(MyAlbumActivity.this, "链接错误！", "error");
					}
				}, params);
		// Both album requests share tag 1001 and skip the cache, so every call reaches the server.
		myAlbumResponse.setTag(1001);
		myAlbumResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(myAlbumResponse);	
	}
	//删除相册请求
	private void getDeleteMyAlbumList(String userid,String token,String key){
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("token",token);
		params.put("userid",userid);
		// Uses the file-name key taken by the long-press handler.
		params.put("photo", key);
		deleteAlbumResponse =  new GsonRequest<JsonHolder>(
				Request.Method.POST, Api.DELETEMYALBUM_PATH,
				new TypeToken<JsonHolder>() {
				}, new Response.Listener<JsonHolder>() {
					@Override
					public void onResponse(JsonHolder response) {
						if (response != null && response.state == 101) {
							Toast.makeText(MyAlbumActivity.this,"删除成功", Toast.LENGTH_SHORT).show();
							// The item is removed from the adapter only after state 101, using
							// currentPostion from the long-press.
							myAlbumListAdapter.deleteData(currentPostion);								
						}else if (response != null && response.state == 100) {
							Toast.makeText(MyAlbumActivity.this,"删除失败", Toast.LENGTH_SHORT).show();								
						}
						// Runs for every non-error reply, including states other than 100 and 101,
						// which show no toast.
						deleteLoadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("=== responseerror.msg=="+error);
						deleteLoadingDialog.dismiss();
						Toast.makeText(MyAlbumActivity.this,"删除失败", Toast.LENGTH_SHORT).show();
					}
				}, params);
		deleteAlbumResponse.setTag(1001);
		deleteAlbumResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(deleteAlbumResponse);	
	}
	
	//上传图片选项：第一个打开本地图库选择图片，第二个打开手机相机
	@Override
	public void onItemClick(Object o, int position) {
		switch (position) {
		case 0:// 从相册中选取	
			Intent intent = new Intent(this,ImgFileListActivity.class); 
			// These extras go to the picker; the chosen files arrive later in the OnSend callback
			// set in initListener.
			intent.putExtra("sendtag", "0");
			intent.putExtra("type", "type");
			startActivity(intent);
			break;
		case 1:// 拍照		
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The folder must exist before the camera writes to EXTRA_OUTPUT.
			new File(Environment.getExternalStorageDirectory() + "/giveyou/").mkdirs();
			imgUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/giveyou/",
							"avatar_" + String.valueOf(System.currentTimeMillis()) + ".png"));
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
			// Request code 1 matches the only case onActivityResult handles.
			startActivityForResult(intentFromCapture, 1);
			break;
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// resultCode is not checked; a cancelled capture leaves no file, so decoding yields null
		// and saveBitmap writes nothing.
		case 1:
			if (imgUri != null) {
				Bitmap photo = getBitmapFromUri(imgUri);
				//压缩保存
				File imgFile = setCropImg(photo);
				if (imgFile != null) {
					// This check catches saveBitmap's unwritten File when decoding failed or
					// storage was unmounted.
					if (imgFile.isFile() && imgFile.exists()) {
						mProgressDialog.setLoadText("正在上传");
						mProgressDialog.show();
						// The compressed file, not the original capture, is uploaded.
						ImageHelpers.uploadPhotoAlbumImage(this, imgFile, handler, 0, userid, token);
						imgList.add(imgPath);
						myAlbumListAdapter = new MyAlbumListAdapter(MyAlbumActivity.this, imgList,MyAlbumActivity.this);
						albumGridview.setAdapter(myAlbumListAdapter);
					}
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 将图片资源转为bitmap
	 * @param uri
	 * @return Bitmap
	 */
	private Bitmap getBitmapFromUri(Uri uri){
		Bitmap bitmap = null;
		try {
		// Any failure, such as a missing file, is logged and gives null, which callers pass on to
		// saveBitmap.
		bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
		} catch (Exception e) {
		Log.e("[Android]", e.getMessage());
		Log.e("[Android]", "目录为：" + uri);
		e.printStackTrace();
		}
		return bitmap;

	}
	
	/**
	 * 压缩保存图片
	 * @param bitmap
	 */
	private File setCropImg(Bitmap bitmap){
		// Each call makes a new millisecond-stamped name and overwrites imgPath and file as side
		// effects.
		imgPath = Environment.getExternalStorageDirectory()
				+ "/giveyou/" + "crop_" + System.currentTimeMillis()
				+ ".jpeg";
		file = saveBitmap(imgPath, bitmap);		
		return file;
	}
	
	/**
	 * @Title: saveBitmap
	 * @Description: 保存图片到sdcard
	 * @param fileName
	 * @param mBitmap
	 * @return File 返回类型
	 */
	public File saveBitmap(String fileName, Bitmap mBitmap) {
		// A File is always returned, whether or not it was written; callers must check exists()
		// themselves.
		File myCaptureFile = new File(fileName);
		//图片解码失败时不写文件
		if (mBitmap == null) {
			return myCaptureFile;
		}
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				if (!myCaptureFile.getParentFile().exists()){
					myCaptureFile.getParentFile().mkdirs();
				}			
				FileOutputStream out = new FileOutputStream(myCaptureFile);
				// JPEG quality 10 out of 100 shrinks the files heavily before upload.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 10, out);
				out.close();
			} else {
				Toast toast = Toast.makeText(this, "保存失败，SD卡无效", Toast.LENGTH_SHORT);
				// 17 is the value of Gravity.CENTER, so the toast appears in the middle of the
				// screen.
				toast.setGravity(17, 0, 0);
				toast.show();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return myCaptureFile;
	}

	@Override
	public void onDismiss(Object o) {		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With three images, position 2 (the last image) opens the upload sheet.
		if (position==imgList.size()-1) {
			alertPhotoView.show();
		}		
		
	}

}
