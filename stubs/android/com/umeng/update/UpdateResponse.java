// Stand-in for the Umeng update SDK (see UmengUpdateAgent): the latest version found.
package com.umeng.update;

public class UpdateResponse {
	public int versionCode;
}
