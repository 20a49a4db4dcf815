/*
 * Holds one shared static MediaPlayer, which is null until something assigns it.
 */
package com.telbera.app.util;

import android.media.MediaPlayer;

public class AudioRecordUtils {
	/** The voice being played; nothing in the app plays one. */
	public static MediaPlayer player;
}
