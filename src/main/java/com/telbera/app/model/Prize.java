/*
 * Holds one prize entry with an id, a list of Picture objects, text and creation time. The list
 * elements are Serializable too, so the whole object can be serialized.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class Prize implements Serializable{
/**
 * id	奖品id
pic	奖品图片
content	提奖内容
createtime	创建时间
 */
	@Expose
	public int id;
	@Expose
	public ArrayList<Picture> pic;
	@Expose
	public String content;
	@Expose
	public String createtime;
	
	@Override
	public String toString() {
		return "Prize [id=" + id + ", pic=" + pic + ", content=" + content
				+ ", createtime=" + createtime + "]";
	}

}
