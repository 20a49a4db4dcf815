/*
 * Pairs a title and icon with the Intent to launch for one choice.
 */
package com.telbera.app.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

//模拟Gallery选择的选项
	public class CropOption {
		public CharSequence title;
		public Drawable icon;
		public Intent appIntent;
	}
