/*
 * Collects multipart fields in insertion order; MultiPartRequest reads the package-private maps
 * directly.
 */
package com.zm.ahedy.http.my;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;

/**
 * Text and file parts of a multipart request; a null text value is left out.
 */
public class AjaxParams {
	final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
	final LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		if (value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		// A missing file or a folder is rejected here, not later when the body is built.
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		fileParams.put(key, file);
	}
}
