// Stand-in for the WeChat open SDK: registerApp accepts the app id.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);
}
