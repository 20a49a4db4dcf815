/*
 * Fetches a picture over the network and decodes it into a Bitmap, closing the stream whether or
 * not decoding succeeds.
 */
package com.telbera.give;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class GetImgUtil {
	/**
	 * Downloads the image at url; throws when it can't be fetched.
	 */
	public static Bitmap getImage(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}
