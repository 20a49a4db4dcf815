/*
 * Screen for posting a text message on an article, with optional images. initUi reads userid and
 * token from the app's kv store and articleid from the launching intent, then builds the image
 * grid and the result popup. Images arrive two ways: ImgsActivity's send listener appends album
 * picks, and a camera capture is re-saved as a JPEG and its path appended. Either way, the grid is
 * then rebuilt. The finish button hands the text and fileList to ImageHelpers.leaveMessage. The
 * handler then receives the outcome code, shows the popup and dismisses the loading dialog.
 * Touching the popup finishes the activity.
 */
package com.telbera.app.want;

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

import com.telbera.app.BaseApp;
import com.telbera.app.MyActivity;
import com.telbera.app.dialog.OnItemClickListener;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.util.ImageHelpers;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.NoScrollGridView;
import com.telbera.give.R;
import com.telbera.give.adapter.MyAlbumListAdapter;
import com.telbera.give.album.ImgFileListActivity;
import com.telbera.give.album.ImgsActivity;
import com.zm.ahedy.http.my.GsonRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class LeaveMesssageWithImgActivity extends MyActivity implements OnItemClickListener {
	public static final String TAG = LeaveMesssageWithImgActivity.class.getSimpleName();
	private EditText leaveMessageEt;
	/**
	 * Image paths to upload; passed to the grid adapter and to ImageHelpers.leaveMessage, and
	 * appended to by the album callback and the camera result.
	 */
	private ArrayList<String> fileList;
	private NoScrollGridView imggridview;
	private MyAlbumListAdapter sendMessageGridAdapter;
	/**
	 * File the camera is told to write into; read back in onActivityResult.
	 */
	private Uri imgUri;
	private Intent intent;
	/**
	 * Path of the latest re-saved JPEG, set by setCropImg and then appended to fileList.
	 */
	private String imgPath;
	private File file;
	private LoadingDialog mProgressDialog;
	private Button finish_btn;

	/**
	 * Result popup; set to null once a touch dismisses it.
	 */
	private PopupWindow popupwindow;
	private ImageView success_img;
	private TextView message_tv;
	private String userid;
	private String token;
	private String articleid;
	private GsonRequest<JsonHolder> leaveMessageResponse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_message_activity);
	}

	@Override
	public void initUi() {
		super.initUi();
		// Missing keys fall back to empty strings, which are then sent as they are.
		userid = BaseApp.mApp.kv.getString("userid", "");
		token = BaseApp.mApp.kv.getString("token", "");
		intent = getIntent();
		// Null if the launching intent carries no articleid extra.
		articleid = intent.getStringExtra("articleid");
		fileList = new ArrayList<String>();
		navLeftBtn.setVisibility(View.VISIBLE);
		navTitleTv.setText("留言");
		leaveMessageEt = (EditText) findViewById(R.id.info_et);
		imggridview = (NoScrollGridView) findViewById(R.id.imggridview);
		finish_btn = (Button) findViewById(R.id.finish_btn);
		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.setLoadText("正在加载中");
		// Must run after fileList is created, since the adapter is built over it.
		gridviewInit();
		// Creates success_img, message_tv and popupwindow, which the handler uses when a result
		// arrives.
		initmPopupWindowView();
	}

	/**
	 * Builds a new adapter over fileList, with this activity as its item-click listener, and sets
	 * it on the grid; called again after every addition.
	 */
	public void gridviewInit() {
		sendMessageGridAdapter = new MyAlbumListAdapter(this, fileList, this);
		imggridview.setAdapter(sendMessageGridAdapter);
	}

	@Override
	public void initData() {
		super.initData();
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

		finish_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = leaveMessageEt.getText().toString();
				// getText().toString() is not null here, so only an exactly empty text is
				// rejected; whitespace-only text is sent.
				if (content == null || content.equals("")) {
					Toast.makeText(LeaveMesssageWithImgActivity.this, "留言不能为空", Toast.LENGTH_LONG).show();
				} else {
					// The dialog stays up until the handler receives a message back from the
					// upload.
					mProgressDialog.show();
					ImageHelpers.leaveMessage(null, LeaveMesssageWithImgActivity.this, fileList, handler,token,userid,articleid,content);
				}
			}
		});

		// A static listener on ImgsActivity, so album picks land in this instance's list; a null
		// list is ignored.
		ImgsActivity.setOnClickListener(new ImgsActivity.OnSendListener() {

			@Override
			public void OnSend(ArrayList<String> list) {
				if (list != null) {
					fileList.addAll(list);
					gridviewInit();
				}
			}
		});


	}

	@Override
	protected void leftBtnClick(View view) {
		// Logs the manager size before and after removing this activity by its simple class name.
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
		getAApplication().getAppManager().removeActivity(this.getClass().getSimpleName());
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
	}

	
	
	
	
	/**
	 * Any message dismisses the loading dialog, but only the two upload codes update and show the
	 * popup.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
				//留言成功
				if (msg.what == ImageHelpers.UPLOAD_IMAGE_SUCCESS_CODE) {
					success_img.setImageResource(R.drawable.messagesuccess);
					message_tv.setText("留言发布成功");
					popupwindow.showAtLocation(finish_btn, Gravity.TOP, 0, 0);
				}
				//留言失败
				else if (msg.what == ImageHelpers.UPLOAD_IMAGE_FAILED_CODE) {
					success_img.setImageResource(R.drawable.messagefail);
					message_tv.setText("留言发布失败");
					popupwindow.showAtLocation(finish_btn, Gravity.TOP, 0, 0);
				}
				mProgressDialog.dismiss();
			}
			
		};
	
	
	

	private void doCrop() {
	}

	@Override
	public void onItemClick(Object object, int position) {
		switch (position) {
		case 0:
			Intent intent = new Intent(this, ImgFileListActivity.class);
			intent.putExtra("sendtag", "0");
			intent.putExtra("type", "type");
			startActivity(intent);
			break;
		case 1:
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Creates the folder first so the camera has somewhere to write; e.g. at time 123 the
			// target is giveyou/avatar_123.png.
			new File(Environment.getExternalStorageDirectory() + "/giveyou/").mkdirs();
			imgUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/giveyou/", "avatar_"
					+ String.valueOf(System.currentTimeMillis()) + ".png"));
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
			startActivityForResult(intentFromCapture, 1);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		/** 拍照返回 */
		case 1:
			// resultCode is not consulted; whether a readable image exists at imgUri decides the
			// outcome.
			if (imgUri != null) {

				Bitmap photo = getBitmapFromUri(imgUri);// 这个方法在下面，返回一个bitmap
				// 取消拍照或读取失败时没有图片
				if (photo != null) {
					// Must run before the add below, because it sets imgPath.
					setCropImg(photo);
					//增加到列表中
					fileList.add(imgPath);
					gridviewInit();
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Decodes the full image through the content resolver; any exception is logged with the uri
	 * and turned into a null result.
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bitmap;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
		} catch (Exception e) {
			Log.e("[Android]", e.getMessage());
			Log.e("[Android]", "目录为：" + uri);
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/** 从摄像头获取照片后返回的路径 */
	private File setCropImg(Bitmap mBitmap) {
		// A new file beside the camera's png; e.g. at time 456 the path is giveyou/crop_456.jpeg.
		imgPath = Environment.getExternalStorageDirectory() + "/giveyou/" + "crop_" + System.currentTimeMillis() + ".jpeg";
		file = saveBitmap(imgPath, mBitmap);
		return file;
	}

	/**
	 * Writes the bitmap as JPEG at quality 80, creating parent folders as needed. When storage
	 * isn't mounted it only shows a toast. The File is returned whether or not anything was
	 * written, and I/O errors are only printed.
	 */
	public File saveBitmap(String fileName, Bitmap mBitmap) {

		File myCaptureFile = new File(fileName);
		BufferedOutputStream bos = null;
		try {
			// 检查sdcard是否可用
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// 先判断有没有这个文件所在的目录
				if (!myCaptureFile.getParentFile().exists()) {
					myCaptureFile.getParentFile().mkdirs();
				}
				bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);

				bos.flush();
				bos.close();
			} else {
				Toast toast = Toast.makeText(this, "保存失败，SD卡无效", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return myCaptureFile;
	}

	public void initmPopupWindowView() {
		View customView = getLayoutInflater().inflate(R.layout.top_popwindow, null, false);
		// 创建PopupWindow实例，宽为屏幕宽度，高为屏幕高度的四分之一
		success_img = (ImageView) customView.findViewById(R.id.success_img);
		message_tv = (TextView) customView.findViewById(R.id.message_tv);
		// e.g. a 1080 by 1920 display gives a 1080 by 480 popup.
		popupwindow = new PopupWindow(customView, this.getWindowManager().getDefaultDisplay().getWidth(),
				this.getWindowManager().getDefaultDisplay().getHeight() / 4);
		// 设置动画效果
		popupwindow.setAnimationStyle(R.style.topwindowAnimation);
		// Focusable, so the popup takes input while shown.
		popupwindow.setFocusable(true);
		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dismisses, finishes the activity and drops the reference; returning false leaves
				// the touch unconsumed.
				if (null != popupwindow && popupwindow.isShowing()) {
					popupwindow.dismiss();
					finish();
					popupwindow = null;
				}
				return false;
			}
		});
	}

}
