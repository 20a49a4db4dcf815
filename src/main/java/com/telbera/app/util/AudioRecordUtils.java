package com.telbera.app.util;

import android.media.MediaPlayer;

public class AudioRecordUtils {
	/** The voice being played; nothing plays one yet. */
	public static MediaPlayer player;
}
