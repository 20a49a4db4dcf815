/*
 * Screen for publishing a new post or updating an existing one, holding text, keyword, category,
 * city and a grid of local image files that ImageHelpers uploads. Images reach fileList by three
 * paths: the camera (onItemClick, then onActivityResult request 1), the album screens through the
 * static ImgsActivity send callback, and, when editing, GetPicByUrls downloading the article's
 * images on a worker thread. Each path ends in gridviewInit, which rebuilds the adapter over the
 * same fileList. The send button checks the input, then calls updateMessage when isUpdate is set
 * and sendMessage otherwise. The upload result reaches handler, which shows a top popup that
 * finishes the activity when touched.
 */
package com.telbera.give;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbera.app.BaseApp;
import com.telbera.app.city.CitySelectorActivity;
import com.telbera.app.dialog.AlertView;
import com.telbera.app.dialog.OnItemClickListener;
import com.telbera.app.model.ArticleBean;
import com.telbera.app.util.ImageHelpers;
import com.telbera.app.util.StringUtil;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.ToastFactory;
import com.telbera.give.adapter.MyAlbumListAdapter;
import com.telbera.give.album.ImgFileListActivity;
import com.telbera.give.album.ImgsActivity;
import com.telbera.give.giveyou.SortActivity;
import com.zm.ahedy.AActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SendMessageActivity extends AActivity implements
		OnItemClickListener {

	public static String TAG = SendMessageActivity.class.getSimpleName();
	/** 点击导航栏左侧的按钮 */
	private ImageButton navLeftBtn;
	/** 导航栏右侧的按钮 */
	private TextView navRightBtn;
	/** 导航栏中间的文字 */
	private TextView navTitleTv;
	/** 选择物品分类的回调码 */
	public static final int SORTRESULTCODE = 100;
	/**
	 * Request code for SortActivity; its reply sets goldsortid, which the send button requires for
	 * a new post.
	 */
	public static final int SORTREQUESTCODE = 101;
	/** 选择那个区域 */
	public static final int CITYRESULTCODE = 102;
	/** 发布message */
	private EditText contentEditText;
	/** 选择图片 */
	private GridView imggridview;
	/**
	 * Action sheet whose clicks come back to onItemClick: position 0 opens the album and position
	 * 1 the camera.
	 */
	private AlertView alertPhotoView;

	/** 图片连接list */
	private ArrayList<String> imgList;
	/** 图片文件list */

	private ArrayList<String> fileList;
	/** 上传方式 */
	private TextView sendtypeText;
	/** 发布按钮 */
	private Button sendBtn;
	/** 用户的token */
	private String token;
	/** 用户的userid */
	private String userid;

	private File file;
	/**
	 * Output file given to the camera; onActivityResult request 1 reads it back, so it must keep
	 * its value until the camera returns.
	 */
	private Uri imgUri;
	private Intent intent;

	/**
	 * type "1" is give mode and any other value is want mode; a non-null isUpdate, whatever its
	 * value, selects the update path and skips the city and category checks.
	 */
	private String type, isUpdate;
	/**
	 * goldsortid is set only from the SortActivity reply and is sent with a new post.
	 */
	private String goldsortname, goldsortid;

	private RelativeLayout goodssortsLayout, distractLayout;
	private EditText keywordEdit;//搜索关键字
	String city = "";
	private TextView mysortText, distractText;// 物品分类
	private Bitmap bmp;
	public static final int CITYREQUESTCODE = 103;
	/**
	 * Image URLs of the article being edited; set to null once the user picks a new image source.
	 */
	private String[] img;
	private String cityname, citycode;
	private String string;
	/**
	 * Article being edited, taken from the intent's serializable map; update mode reads its
	 * cityname, articleid and catid, so it must be set whenever isUpdate is.
	 */
	private ArticleBean articleBean;
	// 移官图的控制类的实例
	private ImgsActivity imgsActivity;
	private String keyword;
	private MyAlbumListAdapter sendMessageGridAdapter;
	/**
	 * Result popup; set to null after a touch dismisses it.
	 */
	private PopupWindow popupwindow;
	private ImageView success_img;
	private TextView message_tv;
	/**
	 * Created again on each send that passes the length check; handler dismisses it without
	 * checking, so it exists before any upload begins.
	 */
	private LoadingDialog mProgressDialog;
	private String content;
	
	private String keywordKv;
	private String contentKv;

	// 更新内容后的一些处理
	public Handler picHandler=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		
    		// 0 rebuilds the grid from fileList; -1 reports that fetching an image failed. Both
    		// are posted by GetPicByUrls.
    		if(msg.what==0){
    			gridviewInit();
    		}else if(msg.what==-1){
    			Toast.makeText(getApplicationContext(), "获取图片错误", Toast.LENGTH_SHORT).show();
    		}
    		
    	}
    };
	//回调方法
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Success shows the success popup and failure the failure popup. The progress dialog is
			// dismissed for every message, whatever its code.
			if (msg.what == ImageHelpers.UPLOAD_IMAGE_SUCCESS_CODE) {
				success_img.setImageResource(R.drawable.messagesuccess);
				message_tv.setText("发布成功");
				popupwindow
						.showAtLocation(sendBtn, Gravity.TOP, 0, 0);
			} else if (msg.what == ImageHelpers.UPLOAD_IMAGE_FAILED_CODE) {
				System.out.println("---------msg.what:" + msg.what);
				success_img.setImageResource(R.drawable.messagefail);
				message_tv.setText("发布失败");
				popupwindow
						.showAtLocation(sendBtn, Gravity.TOP, 0, 0);
			}
			mProgressDialog.dismiss();
		}
	};

	@Override
	@SuppressLint("ServiceCast")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);// 隐藏键盘
		setContentView(R.layout.activity_send_message);
		Bundle bundle = getIntent().getExtras();
		// A missing map means a new post; a present map prefills the form from its articleBean.
		HashMap<String, Object> map = (HashMap<String, Object>) bundle
				.getSerializable("serializable");
		if (map != null) {
			articleBean = (ArticleBean) map.get("articleBean");
			// The views must already be bound here, because contentEditText and the text views are
			// assigned only in initUi.
			contentEditText.setText(articleBean.content);
			mysortText.setText(articleBean.catname);
			distractText.setText(articleBean.cityname);
			img = articleBean.img;
			if (img != null && img.length != 0) {
				// Downloads run off the UI thread; each finished image is added to fileList and
				// the grid is rebuilt through picHandler.
				Thread thread = new Thread(new GetPicByUrls(img));
				thread.start();
			}
		}
	}

	/** 加载页面 */
	@Override
	public void initUi() {
		super.initUi();

		// Created before gridviewInit because the adapter wraps this same list; every image source
		// appends its local paths here.
		fileList = new ArrayList<String>();
		intent = getIntent();
		type = intent.getStringExtra("type");
		isUpdate = intent.getStringExtra("isUpdate");
		intent.getStringExtra("returnsendtag");

		// Credentials passed to both upload calls; they are empty strings when nothing is stored.
		token = BaseApp.mApp.kv.getString("token", "");
		userid = BaseApp.mApp.kv.getString("userid", "");
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navRightBtn = (TextView) findViewById(R.id.nav_right_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		contentEditText = (EditText) findViewById(R.id.editlayout_edit);
		imggridview = (GridView) findViewById(R.id.imggridview);
		sendtypeText = (TextView) findViewById(R.id.sendtype_text);
		sendBtn = (Button) findViewById(R.id.send_btn);
		goodssortsLayout = (RelativeLayout) findViewById(R.id.goodssorts_layout);
		distractLayout = (RelativeLayout) findViewById(R.id.distract_layout);
		
		mysortText = (TextView) findViewById(R.id.mysort_text);
		distractText = (TextView) findViewById(R.id.distract_text);

		keywordEdit = (EditText) findViewById(R.id.keyword_edit);
		

		city = BaseApp.mApp.kv.getString("cityStr", "");
		if (!StringUtil.emptyAll(city)) {
			// Only indices 3 and 4 of the saved city string are shown, e.g. "abcdefg" shows "de".
			distractText.setText(city.substring(3, 5));
		}

		

			
		// Give mode hides the keyword field; want mode keeps it and changes the hints.
		if ("1".equals(type)) {
			sendtypeText.setText("给你");
			keywordEdit.setVisibility(View.GONE);
		}else{
			sendtypeText.setText("想要");
			keywordEdit.setHint("你想要什么?");
			contentEditText.setHint("你想要什么，请详细说明下（5-140字）…");
		}
		
		alertPhotoView = new AlertView("上传照片", null, "取消", null, new String[] {
				"从相册中选择", "打开相机" }, this, AlertView.Style.ActionSheet,
				SendMessageActivity.this);

		navTitleTv.setText("发布信息");
		imgList = new ArrayList<String>();
		// The grid stays empty until an image source adds files.
		gridviewInit();

		initmPopupWindowView();
	}

	/**
	 * A new adapter is built over fileList on each call instead of notifying the old one; callers
	 * run it after each append so the grid matches the list.
	 */
	public void gridviewInit() {
		sendMessageGridAdapter = new MyAlbumListAdapter(
				SendMessageActivity.this, fileList, SendMessageActivity.this);
		imggridview.setAdapter(sendMessageGridAdapter);

	}

	/** 获取数据 */
	@Override
	public void initData() {
		super.initData();
	}

	/** 设置监听 */
	@Override
	public void initListener() {
		super.initListener();

		if (navLeftBtn != null) {
			// The draft text and keyword stored in kv are cleared before leaving, so no draft is
			// kept.
			navLeftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaseApp.mApp.kv.put("content", "");
					BaseApp.mApp.kv.put("keyword", "");
					BaseApp.mApp.kv.commit();
					leftBtnClick(v);
				}
			});
		}
			
			sendBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The length is checked first, and only 5 to 140 characters pass, e.g. both 4
					// and 141 characters show the too-short toast.
					content = contentEditText.getText().toString();
					int length = content.length();

					if (length >= 5 && length <= 140) {

						// The dialog is shown before the checks; each failing branch dismisses it,
						// and after an upload handler dismisses it.
						mProgressDialog = new LoadingDialog(
								SendMessageActivity.this);
						mProgressDialog.setLoadText("正在上传中");
						mProgressDialog.show();
						keyword = keywordEdit.getText().toString();
						cityname = distractText.getText().toString();
						// City and category are required only for a new post; with isUpdate set,
						// both come from articleBean.
						if (TextUtils.isEmpty(cityname) && isUpdate == null) {
							ToastFactory.toast(SendMessageActivity.this, "请选择城市", "failed");
							mProgressDialog.dismiss();
						} else if (TextUtils.isEmpty(goldsortid)
								&& isUpdate == null) {
							ToastFactory.toast(SendMessageActivity.this, "请选择物品分类", "failed");
							mProgressDialog.dismiss();
						} else if (TextUtils.isEmpty(content)) {
							ToastFactory.toast(SendMessageActivity.this, "请填写帖子内容", "failed");
							mProgressDialog.dismiss();
						} else {
							// 发布
							if (isUpdate != null) {
								// Entries containing "http" are dropped so that only local files
								// go to updateMessage.
								for (int i = 0; i < fileList.size(); i++) {
									System.out.println(fileList.get(i));
									if (fileList.get(i).contains("http")) {
										fileList.remove(i);
									}
								}
								// The update is sent with the article's cityname, articleid and
								// catid. catid and cityname may have been replaced in
								// onActivityResult.
								ImageHelpers.updateMessage(
										SendMessageActivity.this, fileList,
										handler, 0, userid, token, content,
										articleBean.cityname,
										articleBean.articleid,
										articleBean.catid);
							} else {
								// A new post sends the city text shown on screen, the type, the
								// keyword and the chosen category id.
								ImageHelpers.sendMessage(SendMessageActivity.this,
										fileList, handler, 0, userid, token,
										content, cityname, type, keyword, goldsortid);
							}
						}
					} else {
						Toast.makeText(SendMessageActivity.this,
								"请输入5个字以上的说明", Toast.LENGTH_SHORT).show();
					}

				}

			});

			goodssortsLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SendMessageActivity.this,
							SortActivity.class);
					// The reply is handled under SORTREQUESTCODE in onActivityResult.
					startActivityForResult(intent, SORTREQUESTCODE);
				}
			});
	
		// Registered on ImgsActivity statically; the album flow started from onItemClick position
		// 0 delivers the chosen paths here.
		ImgsActivity.setOnClickListener(new ImgsActivity.OnSendListener() {

			@Override
			public void OnSend(ArrayList<String> files) {
				if (files != null) {
					for (int i = 0; i < files.size(); i++) {
						// The index follows the timestamp so that files in one batch get different
						// names, e.g. time 1000 and i 2 give crop_10002.png.
						String imgPaths = Environment.getExternalStorageDirectory()
								+ "/giveyou/crop_"
								+ String.valueOf(System.currentTimeMillis()) + i
								+ ".png";
						Bitmap bitmap = BitmapFactory.decodeFile(files.get(i),
								null);
						// Files that fail to decode are skipped; the rest are copied through
						// saveBitmap, so fileList holds the recompressed copies and not the
						// originals.
						if (bitmap != null) {
							File savedFile = saveBitmap(imgPaths, bitmap);
							fileList.add(savedFile.getAbsolutePath());
						}
					}

					gridviewInit();
				}
			}
		});
		
		distractLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SendMessageActivity.this,
						CitySelectorActivity.class);
				intent.putExtra("key", "hint");
				// The reply is handled under CITYREQUESTCODE in onActivityResult.
				startActivityForResult(intent, CITYREQUESTCODE);
			}
		});	

	}

	/**
	 * Removes this screen from the app's activity manager by its class simple name; the two logs
	 * show the manager's size before and after.
	 */
	protected void leftBtnClick(View v) {

		Log.e(TAG, "----退出activity----"+getAApplication().getAppManager().size());
		
		getAApplication().getAppManager().removeActivity(getClass().getSimpleName());
		Log.e(TAG, "----退出activity----"+getAApplication().getAppManager().size());
	}

	/** 处理dialog的单击事件 */
	@Override
	public void onItemClick(Object o, int position) {
		switch (position) {
		case 0:
			// Saves the current text and keyword into fields before leaving for the album.
			content = contentEditText.getText().toString();
			keyword = keywordEdit.getText().toString();
			
			Intent imgFileIntent = new Intent(SendMessageActivity.this,
					ImgFileListActivity.class);
			imgFileIntent.putExtra("sendtag", "0");
			imgFileIntent.putExtra("type", type);
			// Started without a request code; the chosen images return through the ImgsActivity
			// callback registered in initListener.
			startActivity(imgFileIntent);
			img = null;
			break;
		case 1:
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			File avatarFile = new File(Environment.getExternalStorageDirectory()
					+ "/giveyou/",
					"avatar_" + System.currentTimeMillis() + ".png");
			// Creates the giveyou folder so the camera can write the target file.
			avatarFile.getParentFile().mkdirs();
			imgUri = Uri.fromFile(avatarFile);
			// 指定调用相机拍照后照片的储存路径
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);

			// Request code 1 matches the camera case in onActivityResult.
			startActivityForResult(intentFromCapture, 1);
			img = null;
			break;

		default:
			break;
		}
	}

	/**
	 * Path of the latest camera copy; setCropImg writes it and onActivityResult appends it to
	 * fileList straight after.
	 */
	private String imgPath;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			// A cancelled capture or a missing imgUri leaves the grid unchanged.
			if (imgUri != null && resultCode == RESULT_OK) {
				Bitmap bitmap = getBitmapFromUri(imgUri);
				if (bitmap != null) {
					// setCropImg re-saves the photo as a compressed copy and sets imgPath, which
					// is the path added; the camera's own file stays where it is.
					file = setCropImg(bitmap);
					fileList.add(imgPath);
					gridviewInit();
				}
			}

			break;
		case SORTREQUESTCODE:
			if (data != null) {
				goldsortname = data.getStringExtra("goldsortname");
				goldsortid = data.getStringExtra("goldsortid");
				mysortText.setText(goldsortname);
				if (isUpdate != null) {
					// In update mode the new category goes into articleBean, because updateMessage
					// reads catid from there and not from goldsortid.
					articleBean.catid = data.getStringExtra("goldsortid");
				}
			}
			break;
		case CITYREQUESTCODE:
			if (data != null) {
				cityname = data.getStringExtra("cityname");
				citycode = data.getStringExtra("citycode");
				if (isUpdate != null) {
					// In update mode the city also goes into articleBean, because updateMessage
					// reads cityname from there.
					articleBean.cityname = cityname;
				}
				distractText.setText(cityname);
			}
			break;
		}

	}

	/**
	 * Returns null on any failure, and the caller treats that as no image.
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
					uri);

		} catch (Exception e) {
			Log.e("[Android]", e.getMessage());
			Log.e("[Android]", "目录为：" + uri);
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * As side effects it sets imgPath and file to the copy; onActivityResult reads imgPath
	 * afterwards.
	 */
	private File setCropImg(Bitmap mBitmap) {
		imgPath = Environment.getExternalStorageDirectory()
				+ "/giveyou/crop_"
				+ String.valueOf(System.currentTimeMillis()) + ".png";
		file = saveBitmap(imgPath, mBitmap);
		return file;
	}

	// 保存裁剪之后的图片数据
	public File saveBitmap(String fileName, Bitmap mBitmap) {
		// The File for the name is returned even when storage is not mounted or the write fails.
		File myCaptureFile = new File(fileName);
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				if (!myCaptureFile.getParentFile().exists()) {
					myCaptureFile.getParentFile().mkdirs();
				}

				FileOutputStream out = new FileOutputStream(myCaptureFile);
				// Compressed as JPEG at quality 10, whatever extension the name has; the low
				// quality keeps files small.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 10, out);
				out.close();
			} else {
				Toast toast = Toast.makeText(SendMessageActivity.this,
						"保存失败，SD卡无效", Toast.LENGTH_SHORT);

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

		View customView = getLayoutInflater().inflate(
				R.layout.top_popwindow, null, false);
		success_img = (ImageView) customView.findViewById(R.id.success_img);
		message_tv = (TextView) customView.findViewById(R.id.message_tv);
		// The popup is the full display width and a quarter of its height, e.g. a display 1920
		// pixels tall gives 480.
		popupwindow = new PopupWindow(customView, getWindowManager()
				.getDefaultDisplay().getWidth(), getWindowManager()
				.getDefaultDisplay().getHeight() / 4);

		// 设置动画效果
		popupwindow.setAnimationStyle(R.style.topwindowAnimation);

		popupwindow.setFocusable(true);
		// Any touch on the popup's content dismisses it and finishes the activity; returning false
		// leaves the event unconsumed.
		customView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					finish();
					popupwindow = null;
				}

				return false;
			}
		});

	}
	
	/**
	 * Downloads the article's images one by one on a worker thread and stores each as a local PNG;
	 * the first exception ends the loop and posts -1.
	 */
	class GetPicByUrls implements Runnable{
		
		private String[] paths;
		
		public GetPicByUrls(String[] paths){
			this.paths=paths;
		}

		@Override
		public void run() {
			try {
				for(int i=0;i<paths.length;i++){
					//加载图片
					bmp=GetImgUtil.getImage(paths[i]);
					//将bitmap存入sdcard中,并返回地址
					final String path=saveMyBitmap(i+"",bmp);
					// The add is posted to the main looper before message 0 is sent to it, so
					// gridviewInit runs after the new path is in the list.
					runOnUiThread(new Runnable() {
						public void run() {
							fileList.add(path);
						}
					});
					sendMsg(0);
				}
			} catch (Exception e) {
				// Images added before the failure stay in the list.
				sendMsg(-1);
			}
			
		}
		
	}
	
	/**发送Handler消息*/
	private void sendMsg(int flag){
		// Messages go to picHandler, where 0 rebuilds the grid and -1 shows an error toast.
		Message msg = new Message();
		msg.what = flag;
		picHandler.sendMessage(msg);
	}

	/**
	 * Writes PNG to /sdcard/<bitName>.png; GetPicByUrls passes the index as the name, so image i
	 * reuses i.png. The path is returned even when creating or writing the file failed.
	 */
	public String saveMyBitmap(String bitName,Bitmap mBitmap){
		String path="/sdcard/"+bitName+".png";  
		File f = new File(path);  
		try {  
			f.createNewFile();  
		} catch (IOException e) {  
			Toast.makeText(SendMessageActivity.this, "在保存图片时出错", 2000).show();  
		}  
		FileOutputStream fOut = null;  
		try {  
			fOut = new FileOutputStream(f);  
		} catch (FileNotFoundException e) {  
			e.printStackTrace();  
		}  
		// PNG is lossless, so the quality argument has no effect.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);  
		try {  
			fOut.flush();  
		} catch (IOException e) {  
			e.printStackTrace();  
		}  
		try {  
			fOut.close();  
		} catch (IOException e) {  
			e.printStackTrace();  
		}  
		return path;
	}
	
}
