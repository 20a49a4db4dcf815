/*
 * Builds Universal Image Loader options that show the given icon while loading and for empty URIs,
 * caching in memory and optionally on disk.
 */
package com.telbera.app.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DisplayHelp {

	public static DisplayImageOptions getLogoDisplay(int icon , boolean isSaveLocal) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showStubImage(icon);
		builder.showStubImage(icon);
		builder.showImageForEmptyUri(icon).cacheInMemory();
		if (isSaveLocal) {
			builder.cacheOnDisc();
		}
		return builder.build();
	}
}
