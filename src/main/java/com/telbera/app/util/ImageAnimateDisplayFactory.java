/*
 * Each getInstance call returns a new listener with its own set of URIs already shown, so the
 * first-time rule holds per listener, not across the app.
 */
package com.telbera.app.util;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.HashSet;

/**
 * Listeners that animate an image as it is shown; type 1 fades an image in the first time it is
 * displayed.
 */
public class ImageAnimateDisplayFactory {
	public static final int TYPE_FADE_IN_FIRST = 1;

	public static SimpleImageLoadingListener getInstance(int type) {
		return new SimpleImageLoadingListener() {
			private final HashSet<String> displayed = new HashSet<String>();

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// HashSet.add returns false for a URI that is already in the set, so a reloaded
				// image appears without the 500 ms fade.
				if (view != null && loadedImage != null && displayed.add(imageUri)) {
					AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
					fadeIn.setDuration(500);
					view.startAnimation(fadeIn);
				}
			}
		};
	}
}
