// Stand-in for the Umeng update SDK.
package com.umeng.update;

public class UmengUpdateAgent {
	public static void setUpdateCheckConfig(boolean check) {
	}
}
