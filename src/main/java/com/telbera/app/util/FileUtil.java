/*
 * Defines the app's external-storage folder layout under FILE_ROOT and creates the root when the
 * class loads. It also offers helpers to measure, delete, name and copy files. getCacheNum sums
 * the "car" and "business" folders through the recursive GetFileLength and formats the total in
 * megabytes. deleteCacheFile removes those same two folders.
 */
package com.telbera.app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 文件操作工具类
 */
public class FileUtil {
	/**
	 * Read once at class load, so every path below is fixed to the storage directory that existed
	 * then.
	 */
	public static final String SDPATH = Environment.getExternalStorageDirectory()
			+ File.separator;
	public static final String FILE_ROOT = SDPATH + "giveyou/";

	public static final String FILE_BRAND_DIR = FILE_ROOT;
	public static final String FILE_ILLEGAL_SHOT = FILE_ROOT+"/illegal/often/";
	public static final String FILE_FMHOME_SHOT = FILE_ROOT+"/home/map/";

	public static final String FILE_MY_DOWN_IMG = FILE_ROOT+"/1031_download/";	//下载广告的保存路径
	public static final String FILE_MY_DOWN_APK = FILE_ROOT+"/download/";
	public static final String FILE_MY_SNAPSHOT = FILE_ROOT+"/snapshot/";	//截屏文件


	static {
		// Runs once when FileUtil is first used; a failed mkdirs is ignored.
		File carBrandFile = new File(FILE_ROOT);
		if (!carBrandFile.exists()) {
			carBrandFile.mkdirs();
		}
	}

	
	
	/**
	 * 获取所有的缓存大小
	 * @return
	 */
	public static String getCacheNum() {
		Double carSize = (double) GetFileLength(new File(FILE_ROOT+"/car"));
		Double businessSize = (double) GetFileLength(new File(FILE_ROOT+"/business"));
		Double allCarSize = carSize + businessSize;
		double f = allCarSize;
		 // Two divisions by 1024 turn bytes into megabytes; for example 3145728 bytes gives k =
		 // 3.0 and "3.00M".
		 f = f/1024;
		 double k = f/1024;
		 String bf_f =null;
		 DecimalFormat df = new DecimalFormat("###.00");
		 DecimalFormat df1 = new DecimalFormat("0.00");
		 // Values up to 1 use "0.00" because "###.00" would drop the leading zero, turning 0.5
		 // into ".50" instead of "0.50".
		 if(k <=1){
			 bf_f  = df1.format(k);
		 }else{
			 bf_f  = df.format(k);
		 }
		return bf_f +"M";
	}

	
	
	/**
	 * 获取文件或目录的大小
	 * @param file
	 * @return
	 */
	public static long GetFileLength(File file) {
		long lenth = 0;
		// A null or missing file counts as zero bytes, so absent cache folders add nothing.
		if (file != null && file.exists()) {
			if (file.isFile()) {
				lenth = file.length();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				// listFiles can return null on an I/O error, and the loop condition stops before
				// indexing it.
				for (int i = 0; files != null && i < files.length; i++) {
					lenth += GetFileLength(files[i]);
				}
			}
		} else {
			lenth = 0;
		}
		return lenth;
	}
	
	
	/**
	 * 删除所有的缓存
	 */
	public static void deleteCacheFile() {
		deleteFile(new File(FILE_ROOT+"/car"));
		deleteFile(new File(FILE_ROOT+"/business"));
	}
	
	/**
	 * 删除文件，如果是目录，则先删除该目录下的文件再删除该目录
	 * @param file
	 */
	public static void deleteFile(File file){
		
		// Missing or null input is a no-op, so calling this on folders that were never created is
		// harmless.
		if(file == null || !file.exists()){
			return;
		}
		
		if(file.isFile()){
			file.delete();
		}else if(file.isDirectory()){
			File[] files = file.listFiles();
			for(int i=0; files!=null && i<files.length; i++){
				files[i].delete();
			}
			file.delete();
		}
	}
	
	/**
	 * 删除子目录 但是该文件保留
	 * @param file
	 */
	public static void deleteSubFiles(File file){
		if(file == null || !file.exists() || !file.isDirectory()){
			return;
		}else if(file.isDirectory()){
			File[] files = file.listFiles();
			for(int i=0; files!=null && i<files.length; i++){
				files[i].delete();
			}
		}
	}
	
	/**
	 * 获取文件格式
	 * @param fileName
	 * @return 不带.符号的格式
	 */
	public static String getFileFormat(String fileName) {
		if(StringUtil.empty(fileName))
			return "";
		// Without a dot, lastIndexOf gives -1 and substring(0) returns the whole name: "a.jpg"
		// gives "jpg", while "photo" gives "photo".
		int point = fileName.lastIndexOf('.');
		return fileName.substring(point + 1);
	}
	
	/** 根据路径获取文件名称 **/
	public static String getFileName(String filePath) {
		if (StringUtil.empty(filePath)){
			return "";
		}
		// Without a separator, the whole path is returned as the name.
		return filePath.substring(filePath.lastIndexOf(File.separator)+1);
	}
	
	/**
	 * 录音保存的地址
	 * @return
	 */
	public static String getRecorderPath() {
		// Stays null when external storage is not mounted, so callers must check before use; the
		// returned path has no trailing separator.
		String path = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) { // 是否有SD卡
			String savePath = FILE_ROOT + File.separator+ "voiceTweet" + File.separator ;
			File saveDir = new File(savePath); // voiceTweet存放录音文件
			if (!saveDir.exists())
				saveDir.mkdirs(); // 创建录音的存储目录
			path = saveDir.getAbsolutePath();
		}
		return path;
	}
	
	
	/**
	 * 保存图片到sd卡
	 * @param context 	 Activity 
	 * @param strOutFileName 	输出的文件名
	 * @param inputStream		输入流
	 * @throws IOException
	 */
	public static void copyImageToSD(Context context, String strOutFileName, InputStream inputStream) throws IOException
	{

		OutputStream myOutput = new FileOutputStream(strOutFileName);
		byte[] buffer = new byte[1024];
		// Copies in 1024-byte chunks until read returns -1 at end of stream; the caller's input
		// stream is closed here too.
		int length = inputStream.read(buffer);
		while(length > 0)
		{
			myOutput.write(buffer, 0, length);
			length = inputStream.read(buffer);
		}
		myOutput.flush();
		inputStream.close();
		myOutput.close();
		System.gc();
	}
}
