/*
 * Holds one message category's name and id, both as strings.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

/**
 * 消息分类model
 */
public class SortMessageModel {

	@Expose
	public String catname;//	分类名称
	@Expose
	public String catid;//	分类id
}
