/*
 * Builds timestamped JPEG paths for photos and launches the system camera with an explicit output
 * file. getTentFileName picks an app-private "mediaFiles" directory when external storage is not
 * mounted, and otherwise a fixed folder on external storage. getFileName defaults to getCamerPath
 * under FileUtil.FILE_ROOT and prefixes "camera_". The resulting path is handed to startCamera or
 * startTentCamera, which start ACTION_IMAGE_CAPTURE with request code 1. The caller must therefore
 * keep the path itself to read the photo back when result code 1 arrives.
 */
package com.telbera.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.telbera.app.BaseApp;
import com.telbera.app.widget.ToastFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraUtil {
	public static final String TAG = "CameraUtil";
	
	public static final String CROP_PRE = "crop_";
	public static final String COMPRESS_PRE = "cops_";
	public static final String CAMERA_PRE = "camera_";
	public static final String IMAGE_SUFFIX = ".jpg";
	
	public static String getCamerPath(){
		// Ends with a separator, so getFileName can append a bare file name directly.
		return FileUtil.FILE_ROOT + File.separator+ "mypic"+File.separator;
	}
	
	/**
	 * 根据SD卡来获得图片存储路径
	 */
	public static String getTentFileName(Context mContext){
		String filepath;
		// 存放照片的文件夹 //SD卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (!sdCardExist) {
			// getDir creates the private directory if needed, so this branch needs no mkdirs.
			File mediaFilesDir = mContext.getDir("mediaFiles", Activity.MODE_PRIVATE);
			filepath = mediaFilesDir.getPath();
		} else {// 有效
			// 新建目录
			filepath = Environment.getExternalStorageDirectory().getPath()
					+ "/Tencent/mm";
			File outputpath = new File(filepath);
			if (!outputpath.exists()) { // 路径不存在
				outputpath.mkdirs();// 创建文件夹
			}
		}
		// The pattern gives 14 digits at one-second resolution, so two captures in the same second
		// get the same path and the later overwrites the earlier.
		String dateStr = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		return filepath + "/" + dateStr + IMAGE_SUFFIX;
	}
	
	/**
	 * 打开相机拍照
	 * @param mContext
	 * @param imgFileName 文件名，绝对路径
	 */
	public static void startTentCamera(Activity mContext, String imgFileName){
		File imgFile = new File(imgFileName);
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = Uri.fromFile(imgFile);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 指定图片录入地址，必须指定该项，否则图片无法正确存储
		cameraIntent.putExtra("imgFilename", imgFileName);
		// Request code 1 is how the calling activity recognises this capture in onActivityResult.
		mContext.startActivityForResult(cameraIntent, 1);
	}
	
	
	
	/** 本地调用照相机临时存储 **/
	public static String getFileName(){
		return getFileName(null);
	}
	
	/**
	 * 保存图片的路径 ，主要用于自定义相机时的文件名
	 * @param tmpImgDir 临时存储路径
	 * @return 返回完整的存储路径+文件名
	 */
	public static String getFileName(String tmpImgDir){
		// A null argument falls back to the default camera folder, so the empty check below only
		// sees a directory the caller supplied.
		if(tmpImgDir == null){
			tmpImgDir = getCamerPath();
		}
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File savedir = new File(tmpImgDir);
			if(!savedir.exists()){
				savedir.mkdirs();
			}
		}
		
		if(StringUtil.empty(tmpImgDir)){
			// No Context is passed in, so the toast uses the application instance.
			ToastFactory.toast(BaseApp.mApp, "无法保存照片，请检查SD卡是否挂载", "info");
			return null;
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String fileName = CAMERA_PRE + timeStamp + IMAGE_SUFFIX; // 照片命名
		Log.e(TAG, "当前文件名为："+tmpImgDir+fileName);
		return tmpImgDir+fileName;
	}
	
	/**
	 * 启动相机
	 * @param saveImgPath 保存的路径
	 */
	public static void startCamera(Activity activity, String saveImgPath){
		Log.e(TAG, "启动相机  文件保存名为"+saveImgPath);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(saveImgPath))); // 指定图片录入地址，必须指定该项，否则图片无法正确存储
		activity.startActivityForResult(intent, 1);
	}
	
	/**
	 * 启动编辑自定义拍照图片
	 * @param originalPath 自定义拍照时的原始照片路径
	 */
	public static void startEditImg(Activity activity, String originalPath){
		Log.e(TAG, "启动图片编辑旋转 : 原图路径为："+originalPath);
	}
	
}
