/*
 * Shows and edits the signed-in user's profile screen. initUi reads token, userid and mobile from
 * BaseApp.mApp.kv and binds the views, initListener routes row taps to onClick, and initData posts
 * one request whose response fills the avatar and every text row. Each editable row starts another
 * activity with its own request code, and onActivityResult writes the returned value into the
 * matching TextView only when the paired result code comes back. The avatar path runs onItemClick,
 * then onActivityResult with code 0 or 1, then doCrop, then CROP_FROM_CAMERA, which saves the
 * cropped bitmap as a PNG and passes it to ImageHelpers.uploadImage, whose outcome returns through
 * handler.
 */
package com.telbera.give;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telbera.app.api.Api;
import com.telbera.app.BaseApp;
import com.telbera.app.city.CitySelectorActivity;
import com.telbera.app.dialog.AlertView;
import com.telbera.app.dialog.OnItemClickListener;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.model.CropOption;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.model.PersonSettingBean;
import com.telbera.app.personsetting.BirthdaySetting;
import com.telbera.app.personsetting.ChangFlagActivity;
import com.telbera.app.personsetting.ChangeSex;
import com.telbera.app.personsetting.PersonInfoChangeActivity;
import com.telbera.app.util.ChangPersonDataUtil;
import com.telbera.app.util.ImageDisplayOptionFactory;
import com.telbera.app.util.ImageHelpers;
import com.telbera.app.util.SelectPicPopWindow;
import com.telbera.app.widget.CircleImageView;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.ToastFactory;
import com.zm.ahedy.AActivity;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonSetActivity extends AActivity implements View.OnClickListener,
		OnItemClickListener {
	public static String TAG = PersonSetActivity.class.getSimpleName();
	private TextView namePersonTv, navTitleTv;
	private TextView mysexText;
	private TextView mybirthdayText;
	private TextView myemailText;
	private TextView mymobileText;
	private TextView signatureTv;
	private TextView districtText;
	private RelativeLayout pwdLayout;
	private CircleImageView imagePersonIv;
	private RelativeLayout mobileLayout;
	private RelativeLayout myemailLayout;
	private RelativeLayout mysexLayout;
	private RelativeLayout mybirthdayLayout;
	private ImageLoader imageLoader;
	private RelativeLayout photoAlbumsLayout;
	private RelativeLayout personsignature_layout;
	private RelativeLayout mydistrictLayout;
	private DisplayImageOptions userImageDefault;
	private ImageButton alternameImgbtn;
	private ImageButton navLeftBtn;
	private TextView navRightBtn;
	/**
	 * sex holds the raw value from the server or from ChangeSex and is passed back to ChangeSex as
	 * its starting choice; textSex mirrors it as "0" or "1" once a label has been chosen.
	 */
	private String textSex = "", sex;
	/**
	 * Kept as a field so the queued request stays reachable; getPersonSetData tags it 1001 before
	 * adding it to the queue.
	 */
	private GsonRequest<JsonHolder<PersonSettingBean>> personSetRequest;
	private String token, userid;
	/**
	 * Shared by onItemClick, onActivityResult and doCrop: it holds the camera output file before
	 * capture, or the picked image after a gallery result, and is then read as the crop source.
	 */
	private Uri imgUri;
	private String mobile;
	private Bitmap mBitmap;
	private AlertView alertPhotoView;
	private String signature;
	/**
	 * Request code for the crop step, distinct from 0 (gallery) and 1 (camera), which onItemClick
	 * uses.
	 */
	private static final int CROP_FROM_CAMERA = 10;
	private ChangPersonDataUtil changPersonDataUtil;
	private SelectPicPopWindow selectPicPopWindow;
	private static final int RESULTCODEBITMAP = 11;

	// 头像上传结果提示
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other what value is ignored; obj must be a String, because both branches cast
			// it.
			if (msg.what == ImageHelpers.UPLOAD_IMAGE_SUCCESS_CODE) {
				String message = (String) msg.obj;
				ToastFactory.toast(PersonSetActivity.this, message, "success");
			} else if (msg.what == ImageHelpers.UPLOAD_IMAGE_FAILED_CODE) {
				String message = (String) msg.obj;
				ToastFactory.toast(PersonSetActivity.this, message, "error");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_set);
	}

	@Override
	public void initUi() {
		super.initUi();
		// Registered under the simple class name; leftBtnClick removes the entry by the same key,
		// so both calls must build the string the same way.
		getAApplication().getAppManager().putActivity(
				this.getClass().getSimpleName(), this);
		// Missing keys fall back to empty strings, which getPersonSetData sends unchanged.
		token = BaseApp.mApp.kv.getString("token", "");
		userid = BaseApp.mApp.kv.getString("userid", "");
		mobile = BaseApp.mApp.kv.getString("mobile", "");
		changPersonDataUtil = new ChangPersonDataUtil();

		imageLoader = ImageLoader.getInstance();
		userImageDefault = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		signatureTv = (TextView)findViewById(R.id.personsignature_content);
		photoAlbumsLayout = (RelativeLayout) findViewById(R.id.photo_albums_layout);
		pwdLayout = (RelativeLayout) findViewById(R.id.pwd_layout);
		mobileLayout = (RelativeLayout) findViewById(R.id.mobile_layout);
		myemailLayout = (RelativeLayout) findViewById(R.id.myemail_layout);
		mysexLayout = (RelativeLayout) findViewById(R.id.mysex_layout);
		mybirthdayLayout = (RelativeLayout) findViewById(R.id.mybirthday_layout);
		mydistrictLayout = (RelativeLayout) findViewById(R.id.mydistrict_layout);
		imagePersonIv = (CircleImageView) findViewById(R.id.image_person_iv);
		mysexText = (TextView) findViewById(R.id.mysex_text);
		mybirthdayText = (TextView) findViewById(R.id.mybirthday_text);
		myemailText = (TextView) findViewById(R.id.myemail_text);
		districtText = (TextView) findViewById(R.id.mydistrict_text);
		alternameImgbtn = (ImageButton) findViewById(R.id.altername_imgbtn);
		mymobileText = (TextView) findViewById(R.id.mymobile_text);
		namePersonTv = (TextView) findViewById(R.id.name_person_tv);
		personsignature_layout = (RelativeLayout) findViewById(R.id.personsignature_layout);
		// The item array order matters: onItemClick treats position 0 as the first entry (gallery)
		// and 1 as the second (camera), so reordering it swaps the actions.
		alertPhotoView = new AlertView("上传头像", null, "取消", null,
				new String[] { "从相册中选择", "打开相机" }, this, AlertView.Style.ActionSheet,
				this);
			
		navTitleTv.setText("个人资料");

	}

	@Override
	public void initListener() {
		super.initListener();
		// Only the back button is null-checked; every other view bound in initUi is assumed to
		// exist in the layout.
		if (navLeftBtn != null) {
			navLeftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftBtnClick(v);
				}
			});
		}
		photoAlbumsLayout.setOnClickListener(this);
		pwdLayout.setOnClickListener(this);
		mobileLayout.setOnClickListener(this);
		myemailLayout.setOnClickListener(this);
		alternameImgbtn.setOnClickListener(this);
		mysexLayout.setOnClickListener(this);
		mybirthdayLayout.setOnClickListener(this);
		imagePersonIv.setOnClickListener(this);
		mydistrictLayout.setOnClickListener(this);
		personsignature_layout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		getPersonSetData(token, userid);

	}

	/**
	 * Logs the app manager's size before and after removing this activity's entry, so the two
	 * lines show whether the removal took effect.
	 */
	protected void leftBtnClick(View v) {
		Log.e(TAG,
				"----退出activity----" + getAApplication().getAppManager().size());
		getAApplication().getAppManager().removeActivity(
				this.getClass().getSimpleName());
		Log.e(TAG,
				"----退出activity----" + getAApplication().getAppManager().size());

	}

	@Override
	public void onClick(View v) {
		// Each editable row gets its own request code (150 nickname, 151 email, 152 sex, 153
		// birthday, 155 mobile, 156 district, 190 signature) that onActivityResult matches; the
		// password and album rows use startActivity because no result is read back.
		switch (v.getId()) {
		// 跳转至生日
		case R.id.mybirthday_layout:
			Intent mybirthdayIntent = new Intent(PersonSetActivity.this,
					BirthdaySetting.class);
			startActivityForResult(mybirthdayIntent, 153);
			break;
		// 跳转至头像
		case R.id.image_person_iv:
			alertPhotoView.show();
			break;
		// 跳转至昵称
		case R.id.altername_imgbtn:
			Intent alternameIntent = new Intent(PersonSetActivity.this,
					PersonInfoChangeActivity.class);
			// The "tag" extra selects the field PersonInfoChangeActivity edits; onActivityResult
			// reads the new value from an extra with this same key.
			alternameIntent.putExtra("tag", "altername_imgbtn");
			startActivityForResult(alternameIntent, 150);
			break;
		// 跳转至性别
		case R.id.mysex_layout:
			Intent sexintent = new Intent(PersonSetActivity.this,
					ChangeSex.class);
			// A value is only passed once it is known, either from the server response or from an
			// earlier ChangeSex result.
			if (!TextUtils.isEmpty(sex)) {
				sexintent.putExtra("textSex", sex);
			}
			startActivityForResult(sexintent, 152);
			break;
		case R.id.pwd_layout:
			Intent pwdIntent = new Intent(PersonSetActivity.this,
					PersonInfoChangeActivity.class);
			pwdIntent.putExtra("tag", "pwd_layout");
			startActivity(pwdIntent);
			break;
		case R.id.mobile_layout:
			Intent mobileIntent = new Intent(PersonSetActivity.this,
					PersonInfoChangeActivity.class);
			mobileIntent.putExtra("tag", "mobile_layout");
			startActivityForResult(mobileIntent, 155);
			break;
		case R.id.myemail_layout:
			Intent emailIntent = new Intent(PersonSetActivity.this,
					PersonInfoChangeActivity.class);
			emailIntent.putExtra("tag", "myemail_layout");
			startActivityForResult(emailIntent, 151);
			break;
		case R.id.mydistrict_layout:
			Intent districtIntent = new Intent(PersonSetActivity.this,
					CitySelectorActivity.class);
			districtIntent.putExtra("key", "hint");
			startActivityForResult(districtIntent, 156);
			
			
			break;
		case R.id.photo_albums_layout:
			Intent intent = new Intent(PersonSetActivity.this,
					MyAlbumActivity.class);
			startActivity(intent);
			break;
		case R.id.personsignature_layout:
			// The signature sent on comes from the extra this activity was started with, not from
			// the text currently shown in signatureTv.
			signature = getIntent().getStringExtra("signature");
			Intent flagIntent = new Intent(PersonSetActivity.this,ChangFlagActivity.class);
			// Under request code 190, onActivityResult reads the edited text back from the
			// "flagEt0" extra.
			flagIntent.putExtra("flag", "0");
			flagIntent.putExtra("signature", signature);
			startActivityForResult(flagIntent, 190);
			break;

		}

	}

	/**
	 * 邮箱验证
	 */
	public static boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A cancelled pick returns null data, so nothing happens and no crop starts.
		case 0:
			if (data != null) {
				imgUri = data.getData();// 从相册选择获取到的图片Uri
				doCrop();
			}
			break;
		// The camera wrote straight to imgUri through EXTRA_OUTPUT, so data is not read; decoding
		// the bitmap only confirms the file is readable, and a failed decode returns null and
		// skips the crop.
		case 1:
			if (imgUri != null) {
				Bitmap photo = getBitmapFromUri(imgUri);
				if (photo != null) {
					doCrop();
				}
			}
			break;
		case CROP_FROM_CAMERA:// 获取到的裁剪后图片
			if (data != null) {
				File imgFile = setCropImg(data);

				// Only a saved regular file is uploaded; 0 plus the stored userid and token are
				// passed along with handler, which shows the upload result.
				if (imgFile != null && imgFile.isFile()) {
					ImageHelpers.uploadImage(this, imgFile, handler,
							0, userid, token);
				}
			}
			break;
		// 昵称
		case 150:
			// Every field branch below applies data only when resultCode equals the code its
			// editor returns (150 expects 160, 151 expects 161, and so on); any other code,
			// including a cancel, leaves the view unchanged.
			if (resultCode == 160) {
				String name = data.getStringExtra("altername_imgbtn");
				namePersonTv.setText(name);
			}
			break;
		case 151: {// 邮箱
			if (resultCode == 161) {
				String myEmail = data.getStringExtra("myemail_layout");
				myemailText.setText(myEmail);
			}
		}
			break;
		case 152: {// 性别
			if (resultCode == 162) {
				sex = data.getStringExtra("sex");
				// Any value other than "0" shows the second label and sets textSex to "1".
				if ("0".equals(sex)) {
					mysexText.setText("美女");
					textSex = "0";
				} else {
					mysexText.setText("帅哥");
					textSex = "1";
				}
			}
		}
			break;
		case 153: {// 生日
			if (resultCode == 163) {
				String birthday = data.getStringExtra("birthday");
				mybirthdayText.setText(birthday);
			}
		}
			break;
		case 155: {// 手机号
			if (resultCode == 165) {
				String personMobile = data.getStringExtra("mobile_layout");
				mymobileText.setText(personMobile);
			}
		}
			break;
		case 156: {// 所在地区
			if (resultCode == CitySelectorActivity.CITYRESULTCODE) {
				// The new city name is shown at once and submitted through changPersonDataUtil
				// with every other field empty, together with the loading dialog and the
				// "district_layout" tag.
				final LoadingDialog mProgressDialog = new LoadingDialog(this);

				mProgressDialog.setLoadText("正在修改");
				mProgressDialog.show();

				String districtCode = data.getStringExtra("citycode"); // 获取城市编码
				final String cityname = data.getStringExtra("cityname"); // 获得城市名称
				districtText.setText(cityname);
				changPersonDataUtil.changePersonData(token, userid, "", "",
						"", "", cityname, "", "", "", "", "", "", PersonSetActivity.this, mProgressDialog, "district_layout", null);
				// 请求提交所在地区数据接口
			}
		}
			break;
		case 190:{
			if(resultCode == 180){
				// flag "0" was sent, and the result extra "flagEt0" carries the edited text.
				String content = data.getStringExtra("flagEt0");//获取更改后的个性签名
				signatureTv.setText(content);
			}
			break;
		}
		}
	}

	private void doCrop() {
		ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*"); // 设置要裁剪显示的图片

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, 0); // 获取到能裁剪图片的应用程序列表

		int size = list.size();

		if (size == 0) {
			Toast.makeText(this, "can't find crop app", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The data Uri is set only after the query, so the lookup matches on type alone.
			intent.setData(imgUri);
			intent.putExtra("outputX", 320); // 设置裁减图片到320*320大小
			intent.putExtra("outputY", 320);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true); // 裁剪完通过Intent传回图片数据

			if (size == 1) { // 只有一个裁剪答应程序的时候，直接转到该裁剪程序去执行裁剪
				// Copies the template so that setting the component does not change the intent
				// used for the other candidates.
				Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);

				i.setComponent(new ComponentName(res.activityInfo.packageName,
						res.activityInfo.name));

				startActivityForResult(i, CROP_FROM_CAMERA);
			} else { // 有多个裁剪程序时，使用列表中的最后一个
				for (ResolveInfo res : list) {
					CropOption co = new CropOption();

					co.title = getPackageManager().getApplicationLabel(
							res.activityInfo.applicationInfo);
					co.icon = getPackageManager().getApplicationIcon(
							res.activityInfo.applicationInfo);
					co.appIntent = new Intent(intent);
					co.appIntent
							.setComponent(new ComponentName(
									res.activityInfo.packageName,
									res.activityInfo.name));

					cropOptions.add(co);
				}
				startActivityForResult(
						cropOptions.get(cropOptions.size() - 1).appIntent,
						CROP_FROM_CAMERA);

				if (imgUri != null) {
					getContentResolver().delete(imgUri, null, null);
					imgUri = null;
				}
			}
		}
	}

	/**
	 * Reads the bitmap from the "data" extra that "return-data" asked for, shows it in the avatar
	 * view and writes it to a PNG under external storage; it returns null when the intent has no
	 * extras, so CROP_FROM_CAMERA then skips the upload.
	 */
	private File setCropImg(Intent picdata) {
		File file = null;
		Bundle bundle = picdata.getExtras();

		if (bundle != null) {
			mBitmap = bundle.getParcelable("data");
			// 把图片呈现在ImageView上
			imagePersonIv.setImageBitmap(mBitmap);

			// The millisecond timestamp gives each saved avatar a separate file name.
			String fileUri = Environment.getExternalStorageDirectory()
					+ "/giveyou/avatar_" + System.currentTimeMillis() + ".png";

			file = saveBitmap(fileUri, mBitmap);
		}

		return file;
	}

	/**
	 * Any exception, such as an unreadable or missing Uri, is logged along with the Uri, and null
	 * is returned instead of being thrown.
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(
					this.getContentResolver(), uri);
		} catch (Exception e) {
			Log.e("[Android]", e.getMessage());
			Log.e("[Android]", "目录为：" + uri);
			e.printStackTrace();
		}
		return bitmap;
	}

	@SuppressWarnings("finally")
	public File saveBitmap(String fileName, Bitmap mBitmap) {
		FileOutputStream outStream = null;
		File file = new File(fileName);

		try {
			// Throws IOException if the parent directory is absent; the catch below swallows it.
			file.createNewFile();

			outStream = new FileOutputStream(file);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return file;
	}

	/**
	 * Posts token and userid to Api.PERSON_SETTING_URL, and Gson parses the reply into
	 * JsonHolder<PersonSettingBean>; onResponse then fills every profile row.
	 */
	private void getPersonSetData(String token, String userid) {
		final HashMap<String, String> params = AHttpParams.getInstance();
		params.put("token", token);
		params.put("userid", userid);
		personSetRequest = new GsonRequest<JsonHolder<PersonSettingBean>>(
				Request.Method.POST, Api.PERSON_SETTING_URL,
				new TypeToken<JsonHolder<PersonSettingBean>>() {
				}, new Response.Listener<JsonHolder<PersonSettingBean>>() {

					@Override
					public void onResponse(
							JsonHolder<PersonSettingBean> response) {
						// Only state 101 is treated as success; anything else shows response.msg
						// in a toast.
						if (response != null && response.state == 101) {
							sex = response.data.sex;
							String birthday = response.data.birthday;
							String email = response.data.email;
							String distance = response.data.distance;
							String username = response.data.username;
							String mobileText = response.data.mobile;
							imageLoader.displayImage(response.data.headpic,
									imagePersonIv, userImageDefault);
							// When the server sends no username, the mobile number saved in kv at
							// initUi is shown as the name.
							if (!TextUtils.isEmpty(username)) {
								namePersonTv.setText(username);
							} else {
								namePersonTv.setText(mobile);
							}
							// An empty sex is shown as the "0" label; a non-empty value other than
							// "0" or "1" leaves both the label and textSex unchanged, while sex
							// still holds it.
							if(TextUtils.isEmpty(sex)){//为空时默认显示为美女
								mysexText.setText("美女");
								textSex = "0";
							}else{
								if ("0".equals(sex)) {
									mysexText.setText("美女");
									textSex = "0";
								} else if("1".equals(sex)){
									mysexText.setText("帅哥");
									textSex = "1";
								}
								
								
							}
							
							// An empty value sets the text to an empty string, so whatever the
							// layout showed before is cleared.
							if

							(TextUtils.isEmpty(birthday)) { // 为空则隐藏
								mybirthdayText.setText("");
							} else {
								mybirthdayText.setText(birthday);
							}
							if

							(TextUtils.isEmpty(mobileText)) { // 为空则隐藏
								mymobileText.setText("");
							} else {
								mymobileText.setText(mobileText);
							}
							if

							(TextUtils.isEmpty(email)) { // 为空则隐藏
								myemailText.setText("");
							} else {
								myemailText.setText(email);
							}
							// The district row is filled from the bean's distance field.
							if(TextUtils.isEmpty(distance)){
								districtText.setText("");
							}else{
								districtText.setText(distance);
							}

						} else {
							ToastFactory
									.toast(PersonSetActivity.this, response.msg
											+ "", "failed");
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}

				}, params);
		// The tag 1001 lets this request be found or cancelled on the queue by tag.
		personSetRequest.setTag(1001);
		personSetRequest.setShouldCache(false);// 禁用掉缓存
		// 交给队列去处理网络请求
		AHttp.getRequestQueue().add(personSetRequest);

	}

	@Override
	public void onItemClick(Object o, int position) {
		// Positions follow the AlertView item array: 0 opens the gallery and 1 the camera; any
		// other position does nothing.
		switch (position) {
		case 0:
			Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intentFromGallery.setType("image/*"); // 设置文件类型
			// Request code 0 routes the picked image to onActivityResult's gallery branch.
			startActivityForResult(intentFromGallery, 0);
			break;
		case 1:
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 存储照片文件
				new File(Environment.getExternalStorageDirectory() + "/giveyou/").mkdirs();
				// The directory is created first so the camera can write here; since imgUri is set
				// before capture, code 1 in onActivityResult can read it without using the
				// returned intent.
				imgUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory()
						+ "/giveyou/", "avatar_"
						+ String.valueOf(System.currentTimeMillis()) + ".png"));
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
				startActivityForResult(intentFromCapture, 1);
			
			break;
		}

	}
	
}
