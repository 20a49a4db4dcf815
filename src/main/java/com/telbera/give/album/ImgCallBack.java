/*
 * Callback delivering a loaded bitmap along with its target image view.
 */
package com.telbera.give.album;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
	/*存图片网络地址的imageView,返回的图片*/
	abstract void resultImgCall(ImageView view,Bitmap bitmap);
}
