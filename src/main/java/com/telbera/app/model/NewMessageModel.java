/*
 * Holds a message about a question, read from JSON, and builds a Question from it.
 */
package com.telbera.app.model;

import com.google.gson.annotations.Expose;

public class NewMessageModel {
	@Expose
	public int id;
	@Expose
	public String avatar;
	@Expose
	public String userName;
	@Expose
	public String toUserName;
	@Expose
	public int sex;
	@Expose
	public String content;
	@Expose
	public String answerContent;
	@Expose
	public int questionId;
	@Expose
	public String createtime;
	@Expose
	public int is_public;

	/**
	 * Builds a new Question: questionId becomes its id and this record's own id becomes pushId,
	 * while the other fields copy across by name.
	 */
	public Question getQuestionModel() {
		Question questionModel = new Question();
		questionModel.id = questionId;
		questionModel.userName = userName;
		questionModel.is_public = is_public;
		questionModel.sex = sex;
		questionModel.avatar = avatar;
		questionModel.toUserName = toUserName;
		questionModel.content = content;
		questionModel.createtime = createtime;
		questionModel.pushId = id;
		questionModel.answercontent = answerContent;
		return questionModel;
	}
	/**
	 * Returns questionId either way; zero yields 0 too.
	 */
	public int getQuestionId() {
		if(questionId != 0){
			return questionId;
		}
		return 0;
	}
}
