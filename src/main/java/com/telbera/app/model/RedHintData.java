/*
 * Holds int counters read from JSON, one per section: messages, activities, new and own prizes,
 * announcements and shops. androidVersion holds the update flag, and toString prints all seven
 * fields.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class RedHintData {

	@Expose
	public int message;        
	@Expose
	public int activity;//新活动数目  网址活动         
	@Expose
	public int new_prize;//有新提奖
	@Expose
	public int my_prize;//赢取大奖
	@Expose
	public int announce;//公告
	@Expose              
	public int business;//商家         
	@Expose
	public int androidVersion;//是否更新新版本
	@Override
	public String toString() {
		return "RedHintData [message=" + message + ", activity=" + activity
				+ ", new_prize=" + new_prize + ", my_prize=" + my_prize
				+ ", announce=" + announce + ", business=" + business
				+ ", androidVersion=" + androidVersion + "]";
	}
}
