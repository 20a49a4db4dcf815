/*
 * Builds AlertDialogs with Chinese default texts. getTagDialog makes a one-button notice that
 * closes itself. getConfirmDialog makes a two-button confirm, filling a null title, message or
 * button name through StringUtil.getRealStr.
 */
package com.telbera.app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.telbera.give.R;

/**
 * 生成对话框相关的工具类
 */
public class DialogFactory {
	/**
	 * 获取各种dialog
	 * 
	 * @param title
	 *            标题
	 * @param msg
	 *            提示内容
	 * @return
	 */
	public static Dialog getTagDialog(Context context, String title, String msg) {
		// Only the title has a default; a null msg is passed to the builder as is.
		String titleText = title == null ? "提示" : title;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg).setTitle(titleText)
				.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
		Dialog dialog = builder.create();
		// Not cancelable, so the back key and outside taps leave it open; only the button closes
		// it.
		dialog.setCancelable(false);
		return dialog;
	}
	
	/**
	 * 生成Dialog
	 * @param title 标题
	 * @param conent 内容
	 * @param leftBtnName 左边按钮名称
	 * @param rightBtnName 右边按钮名称
	 * @param okListener 确定的监听
	 * @param cancelListener 取消的监听
	 * @param isTouchCanCancle 是否点击空旷的地方取消dialog
	 * @return 返回Dialog
	 */
	public static Dialog getConfirmDialog(Context context, String title, String conent, 
			String leftBtnName, String rightBtnName,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener, boolean isTouchCanCancle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(StringUtil.getRealStr(title, "提示"));
		builder.setMessage(StringUtil.getRealStr(conent, "未知"));
		// A missing cancel listener is replaced by one that just dismisses; okListener is passed
		// through even when null.
		if (cancelListener == null){
			cancelListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		}
		// The positive slot carries the cancel action and the negative slot the confirm action, so
		// the on-screen order follows the platform's placement of those two buttons.
		builder.setPositiveButton(StringUtil.getRealStr(leftBtnName, "取消"), cancelListener);
		builder.setNegativeButton(StringUtil.getRealStr(rightBtnName, "确定"), okListener);
		Dialog dialog = builder.create();
		// One flag governs both the back key and taps outside the dialog.
		dialog.setCancelable(isTouchCanCancle);
		return dialog;
	}
	
	
}
