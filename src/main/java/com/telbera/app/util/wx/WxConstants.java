/*
 * WeChat app id, merchant id and API key, kept as shared static string constants.
 */
package com.telbera.app.util.wx;

public class WxConstants
{
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
	public static final String API_KEY = "YOUR_WECHAT_API_KEY";
}
