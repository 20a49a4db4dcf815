/*
 * Lets the user write a text and attach photos, then hands both to ImageHelpers. It posts a
 * leave-message when the launching intent carries a "message" extra and a comment reply when it
 * does not. Photos come either from the album screens, whose selection arrives through a callback
 * registered on ImgsActivity, or from the camera, whose capture is re-saved as a JPEG. fileList is
 * the one list that the grid adapter, both photo sources and the upload calls all use.
 * ImageHelpers reports back through the handler, which shows the top popup built in
 * initmPopupWindowView and, on success, finishes the activity.
 */
package com.telbera.give.giveyou;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.telbera.app.api.Api;
import com.telbera.app.BaseApp;
import com.telbera.app.MyActivity;
import com.telbera.app.dialog.AlertView;
import com.telbera.app.dialog.OnItemClickListener;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.util.ImageHelpers;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.NoScrollGridView;
import com.telbera.app.widget.ToastFactory;
import com.telbera.give.R;
import com.telbera.give.adapter.MyAlbumListAdapter;
import com.telbera.give.album.ImgFileListActivity;
import com.telbera.give.album.ImgsActivity;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class AppraisalActivity extends MyActivity implements OnItemClickListener {

	public static final String TAG = AppraisalActivity.class.getSimpleName();

	private AlertView mAlertView;
	private LoadingDialog mProgressDialog;

	private Button finish_btn;
	private NoScrollGridView imggridview;
	private ArrayList<String> fileList;
	private MyAlbumListAdapter sendMessageGridAdapter;

	private String userid;
	private String token;
	private String imgPath;
	private String articleid;

	private ImageView success_img;
	private TextView message_tv;
	private PopupWindow popupwindow;

	/**
	 * Receives the upload outcome from ImageHelpers. The success code shows the success popup and
	 * finishes the activity, the failure code shows the failure popup and keeps the screen open,
	 * and the loading dialog is dismissed for any message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ImageHelpers.UPLOAD_IMAGE_SUCCESS_CODE) {
				success_img.setImageResource(R.drawable.messagesuccess);
				message_tv.setText("留言发布成功");
				popupwindow.showAtLocation(finish_btn, Gravity.TOP, 0, 0);
				finish();
			} else if (msg.what == ImageHelpers.UPLOAD_IMAGE_FAILED_CODE) {
				success_img.setImageResource(R.drawable.messagefail);
				message_tv.setText("留言发布失败");
				popupwindow.showAtLocation(finish_btn, Gravity.TOP, 0, 0);
			}
			mProgressDialog.dismiss();
		}
	};

	private EditText leaveMessageEt;
	private GsonRequest<JsonHolder> leaveMessageResponse;
	private String touserid;
	/**
	 * Location the camera writes its photo to; set just before the capture intent starts and read
	 * back in onActivityResult.
	 */
	private Uri imgUri;
	private Intent intent;
	private TextView message_tip_tv;
	private String message;
	private TextView message_content_Tv;

	/** 创建活动 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appraisal_activity);
	}

	/** 初始化控件 */
	public void initUi() {
		super.initUi();
		userid = BaseApp.mApp.kv.getString("userid", "");
		token = BaseApp.mApp.kv.getString("token", "");
		intent = getIntent();
		articleid = intent.getStringExtra("articleid");
		// A non-null "message" extra switches the screen to leave-message mode; this same field
		// later picks leaveMessage over replyComment when sending.
		message = intent.getStringExtra("message");
		touserid = intent.getStringExtra("touserid");
		navLeftBtn.setVisibility(View.VISIBLE);
		imggridview = (NoScrollGridView) findViewById(R.id.imggridview);
		leaveMessageEt = (EditText) findViewById(R.id.info_et);
		finish_btn = (Button) findViewById(R.id.finish_btn);
		message_tip_tv = (TextView) findViewById(R.id.message_tip_tv);
		message_content_Tv = (TextView) findViewById(R.id.message_content_Tv);

		if (message != null) {
			navTitleTv.setText("留言");
		} else {
			navTitleTv.setText("发表评价");
			// In comment mode the message tip and content views are hidden.
			message_tip_tv.setVisibility(View.GONE);
			message_content_Tv.setVisibility(View.GONE);
		}

		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.setLoadText("正在加载中");
		fileList = new ArrayList<String>();
		gridviewInit();
		initmPopupWindowView();
	}

	/** 初始化图片 **/
	public void gridviewInit() {
		// A fresh adapter is built over fileList each time photos are added, so the grid always
		// reflects the full current list.
		sendMessageGridAdapter = new MyAlbumListAdapter(this, fileList, this);
		imggridview.setAdapter(sendMessageGridAdapter);
	}

	/** 初始化数据 */
	public void initData() {
		super.initData();
	}

	/** 初始化按钮监听 */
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

		finish_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = leaveMessageEt.getText().toString();
				// Blank text blocks sending and shows a toast; photos alone are not enough.
				if (content != null && !content.equals("")) {
					mProgressDialog.show();
					if (message != null) {
						// The handler is passed along so the upload result codes are delivered to
						// handleMessage above.
						ImageHelpers.leaveMessage(touserid, AppraisalActivity.this, fileList, handler, token, userid, articleid, content);
						System.out.println("回复留言=====&&&&====!!!!!=========" + message);
					} else {
						ImageHelpers.replyComment(touserid, AppraisalActivity.this, fileList, handler, token, userid, articleid, content);
						System.out.println("回复评论=========!!!!!==" + message);
					}
				} else {
					Toast.makeText(AppraisalActivity.this, "留言不能为空", Toast.LENGTH_LONG).show();
				}
			}
		});

		// Files picked in the album screens are appended to the existing list rather than
		// replacing it, so album picks and camera shots accumulate; a null selection is ignored.
		ImgsActivity.setOnClickListener(new ImgsActivity.OnSendListener() {

			@Override
			public void OnSend(ArrayList<String> files) {
				if (files != null) {
					fileList.addAll(files);
					gridviewInit();
				}
			}
		});
	}

	/** 返回事件 */
	protected void leftBtnClick(View v) {
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
		// Removes this activity from the app manager by its simple class name; the two logs show
		// the manager's size before and after.
		getAApplication().getAppManager().removeActivity(this.getClass().getSimpleName());
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
	}

	/**
	 * 发留言
	 */
	@SuppressWarnings("unused")
	private void sendLeaveMessage(String touserid, String token, String userid, String articleid, String content, final String path, final String tag) {
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("touserid", touserid);
		params.put("token", token);
		params.put("userid", userid);
		params.put("articleid", articleid);
		params.put("content", content);

		leaveMessageResponse = new GsonRequest<JsonHolder>(Request.Method.POST, path, new TypeToken<JsonHolder>() {
		}, new Response.Listener<JsonHolder>() {

			@Override
			public void onResponse(JsonHolder response) {
				if (response != null && response.state == 101) {
					if (path.equals(Api.MYCOMMENT_PATH)) {
						mAlertView = new AlertView("提示", response.msg, null, new String[] { "确定" }, null, AppraisalActivity.this, AlertView.Style.Alert,
								AppraisalActivity.this).setCancelable(true);
						mAlertView.show();
					} else {
						ToastFactory.toast(AppraisalActivity.this, response.msg + "", "success");
						finish();
					}
				} else {
					ToastFactory.toast(AppraisalActivity.this, response.msg + "", "failed");
				}
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError errorInfo) {

			}
		}, params);
		leaveMessageResponse.setTag(1001);
		leaveMessageResponse.setShouldCache(false);
		AHttp.getRequestQueue().add(leaveMessageResponse);
	}

	/** 选着图片事件监听 */
	@Override
	public void onItemClick(Object o, int position) {
		// Grid items report position 0 for the album and 1 for the camera; any other position is
		// ignored.
		switch (position) {
		case 0:
			/**
			 * 这里启动相册
			 */
			Intent intentmask = new Intent(this, ImgFileListActivity.class);
			intentmask.putExtra("sendtag", "0");
			intentmask.putExtra("type", "type");
			startActivity(intentmask);
			break;
		case 1:
			/**
			 * 这里启动相机
			 */
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Naming the file by the current millisecond gives each capture its own file under
			// giveyou on external storage.
			String mstrPath = "avatar_" + String.valueOf(System.currentTimeMillis()) + ".png";
			// The folder is created before the camera starts because the capture app writes
			// straight to imgUri.
			new File(Environment.getExternalStorageDirectory() + "/giveyou/").mkdirs();
			imgUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/giveyou/", mstrPath));
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
			// Request code 1 is the one onActivityResult checks for the camera result.
			startActivityForResult(intentFromCapture, 1);
			break;
		}
	}

	/**
	 * 摄像头回调结果
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 拍照
		case 1:
			// A null imgUri or a cancelled capture leaves fileList unchanged.
			if (imgUri != null && resultCode == RESULT_OK) {
				Bitmap photo = getBitmapFromUri(imgUri);
				if (photo != null) {
					// setCropImg must run before the add because it is what sets imgPath to the
					// new JPEG; only the re-saved copy's path is listed, not the capture file.
					setCropImg(photo);
					fileList.add(imgPath);
					gridviewInit();
				}
			}
			break;
		default:
			break;
		}
	}

	private File file;

	/**
	 * 将拍摄的图片另存为jpeg文件
	 */
	private File setCropImg(Bitmap mBitmap) {
		// Each call picks a new crop_<millis>.jpeg name and records it in both imgPath and file.
		imgPath = Environment.getExternalStorageDirectory() + "/giveyou/" + "crop_" + System.currentTimeMillis() + ".jpeg";
		file = saveBitmap(imgPath, mBitmap);
		return file;
	}

	/**
	 * 根据提供的bitmap图像，保存到SD卡中
	 * 
	 * @param mBitmap
	 *            要保存成文件的Bitmap
	 */
	public File saveBitmap(String fileName, Bitmap mBitmap) {
		// 第一步：根据提供的文件名，创建一个待操作文件
		File myCaptureFile = new File(fileName);
		// The File object is returned whether or not the write happened, so a caller receives a
		// path even when storage is not mounted or an IOException was logged.
		try {
			// 只有SD卡挂在成功，才能操作成功
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// 第二步：判断该待操作文件所在的文件夹是否存在，如果不存在则新建一个
				if (!myCaptureFile.getParentFile().exists()) {
					// Creates any missing parent folders before the output stream opens the file.
					myCaptureFile.getParentFile().mkdirs();
				}
				// 第三步：打开该待操作文件对应的输出流
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
				// 第四步：向该待操作文件中写入一张图片
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				// 第五步：刷新输出流
				bos.flush();
				// 第六步：关闭输出流
				bos.close();
			} else {
				// 只有SD卡挂在失败，才会执行如下代码
				Toast toast = Toast.makeText(this, "保存失败，SD卡无效", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return myCaptureFile;// 返回该File对象
	}

	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bitmap = null;
		try {
			// Any exception while decoding is logged and yields null, which the caller treats as
			// no photo.
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
		} catch (Exception e) {
			Log.e("[Android]", e.getMessage());
			Log.e("[Android]", "目录为：" + uri);
			e.printStackTrace();
		}
		return bitmap;
	}

	public void initmPopupWindowView() {
		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(R.layout.top_popwindow, null, false);
		success_img = (ImageView) customView.findViewById(R.id.success_img);
		message_tv = (TextView) customView.findViewById(R.id.message_tv);
		// 创建PopupWindow实例，宽为屏幕宽度，高为屏幕高度的四分之一
		popupwindow = new PopupWindow(customView, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight() / 4);

		// The popup built above spans the full display width and a quarter of its height; for
		// example, a 1080×1920 display gives a 1080×480 popup.
		popupwindow.setAnimationStyle(R.style.topwindowAnimation);
		// Focusable lets the popup take touches while it is shown.
		popupwindow.setFocusable(true);
		// Any touch on the popup content dismisses it; returning false leaves the event
		// unconsumed.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
				return false;
			}
		});
	}
}
