/*
 * Builds a JPush notification builder that uses the app icon, clears the notification on tap and
 * sets sound and vibration from two stored switches.
 */
package com.telbera.app.util;

import android.app.Notification;
import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;

import com.telbera.give.R;

public class JpushUtil {
	public static final String TAG = "JpushUtil";
	
	public static BasicPushNotificationBuilder createBuilder(Context context){
		// Reads the notification_voice_on and notification_vibrate_on switches; when a switch was
		// never saved it counts as on.
		KV kv  = new KV(context);
	    BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
		builder.statusBarDrawable = R.drawable.ic_launcher;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		boolean isVoiceOn  = kv.getBoolean("notification_voice_on", true);//语音
		boolean isVibrateOn = kv.getBoolean("notification_vibrate_on", true);//震动
		// With both switches off, only the sound and vibrate bits are cleared from the builder's
		// existing defaults; other default bits stay set.
		if(!isVibrateOn && !isVoiceOn){
			Log.e(TAG, "-------- no vibrate and  no voice-------");
			builder.notificationDefaults = builder.notificationDefaults & ~Notification.DEFAULT_VIBRATE;//去除默认震动
			builder.notificationDefaults  = builder.notificationDefaults & ~Notification.DEFAULT_SOUND;//去除默认语音
		}
		// The three remaining cases replace the defaults outright: both on gives sound and
		// vibrate, only vibrate on gives DEFAULT_VIBRATE, and only voice on gives DEFAULT_SOUND.
		if(isVoiceOn && isVibrateOn){//打开震动和声音
			Log.e(TAG, "-------- vibrate and  voice-------");
			builder.notificationDefaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
		}
		if(isVibrateOn && !isVoiceOn){//打开震动
			Log.e(TAG, "--------vibrate-------");
			builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
		}
		if(isVoiceOn && !isVibrateOn){//打开声音
			Log.e(TAG, "--------voice-------");
			builder.notificationDefaults = Notification.DEFAULT_SOUND;
		}
		
		return builder;
	}
	
}
