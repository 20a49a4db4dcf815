package com.telbera.app.util;

/**
 * The type of two screens' unused fields; their photo sheets are AlertViews.
 */
public class SelectPicPopWindow {
}
