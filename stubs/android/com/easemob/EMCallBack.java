// Stand-in for the Easemob chat SDK (a sign-in and messaging service): the answer to a call.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
