/*
 * Holds a user's post together with profile, car series, score, level and friendship fields as
 * read from JSON; Serializable, as are its pic and audio contents.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCarFriend implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized copies readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	@Expose
	public int id;
	@Expose
	public int userId;
	@Expose
	public String userName;
	@Expose
	public String content;
	@Expose
	public String Brand_logo_name;
	@Expose
	public int sex;
	@Expose
	public String Brand_Series;
	@Expose
	public String mobile;
	@Expose
	public int isCarPic;
	@Expose
	public int solve;
	@Expose
	public String cityCode;
	/**
	 * ImageInfoModel is Serializable, so this list survives Java serialization of the whole
	 * object.
	 */
	@Expose
	public ArrayList<ImageInfoModel> pic;
	@Expose
	public String createTime;
	@Expose
	public int total;
	@Expose
	public String score;
	@Expose
	public String avatar;
	@Expose
	public String level;
	@Expose
	public String signature;
	@Expose
	public String is_friend;
	@Expose
	public String background;
	@Expose
	public String Brand_Series_type;
	@Expose
	public String toUserName;
	@Expose
	public int collectTimes;
	@Expose
	public int role;
	@Expose
	public String series;
	@Expose
	public int count;
	@Expose
	public String EnrollRatio;
	@Expose
	public int is_public;
	@Expose
	public ArticleDetailList audio;

}
