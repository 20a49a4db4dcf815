/*
 * Holds what a share needs: dialog title, title, link, image link, text, a ShareHelper.ShareType
 * and a share string. Gson maps the enum type from its constant name. toString labels differ in
 * case from the field names.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;
import com.telbera.app.util.ShareHelper;

import java.io.Serializable;

public class ShareModel implements Serializable{
	@Expose
	public String dialogtitle;
	@Expose
	public String title;
	@Expose
	public String url;
	@Expose
	public String imgurl;
	@Expose
	public String content;
	@Expose
	public ShareHelper.ShareType type;
	@Expose
	public String sharestr;

	@Override
	public String toString() {
		return "ShareModel [dialogTitle=" + dialogtitle + ", title=" + title
				+ ", url=" + url + ", imgUrl=" + imgurl + ", content="
				+ content + ", type=" + type + ", shareStr=" + sharestr + "]";
	}
	
}
