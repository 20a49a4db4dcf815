// Stand-in for the Umeng update SDK: the latest version is the versionCode that the setting
// umeng.latest.versionCode gives (none: no newer version). A check answers on the main looper,
// 0 when that is newer than the installed versionCode, else 1.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static boolean autoPopup = true;
	private static UmengUpdateListener updateListener;

	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/**
	 * Umeng's server is never asked here, so only 0 or 1 is reported; the Umeng SDK can also
	 * report no Wi-Fi or a timeout.
	 */
	public static void forceUpdate(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UpdateResponse response = new UpdateResponse();
				response.versionCode = Integer.parseInt(System.getProperty("umeng.latest.versionCode", "0"));
				int status;
				try {
					status = response.versionCode > context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0).versionCode ? 0 : 1;
				} catch (PackageManager.NameNotFoundException e) {
					status = 1;
				}
				if (updateListener != null) {
					updateListener.onUpdateReturned(status, response);
				}
				if (autoPopup && status == 0) {
					showUpdateDialog(context, response);
				}
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage("新版本 " + response.versionCode + " 可以更新了").setPositiveButton("知道了", null).show();
	}
}
