package com.telbera.app.util;

import com.telbera.give.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Builds Universal Image Loader display options by type; only TYPE_USEDCAR (4) is handled, and any
 * other type returns null.
 */
public class ImageDisplayOptionFactory {
	public static final int TYPE_USEDCAR = 4; 
	
	
	public static DisplayImageOptions getInstance(int type){
		DisplayImageOptions option = null;
		if(type == TYPE_USEDCAR){
			option = creatUsedCarImgOption();
		}
		
		return option;
	}
	
	
	/**
	 * A new options object per call, using one placeholder drawable for loading, empty URIs and
	 * failures, cached in memory and on disk.
	 */
	public static DisplayImageOptions creatUsedCarImgOption(){
		return new DisplayImageOptions.Builder() 
			     .showStubImage(R.drawable.usedcar_loading_s)// 设置图片下载期间显示的图片   
			     .showImageForEmptyUri(R.drawable.usedcar_loading_s)// 设置图片Uri为空或是错误的时候显示的图片   
			     .showImageOnFail(R.drawable.usedcar_loading_s)// 设置图片加载或解码过程中发生错误显示的图片        
				 .cacheInMemory(true)  // 设置下载的图片是否缓存在内存中  
			     .cacheOnDisc(true)  // 设置下载的图片是否缓存在SD卡中  
		 		                                 .build();  
	}
}
