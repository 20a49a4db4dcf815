/*
 * Holds the request data shared by requests, which is only the user id, mapped by Gson.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

//每个请求都需要包含的基本数据
public class PublicRequest {
	@Expose
	public String userid;

}
