/*
 * Holds one survey question: an int id, code, title and type strings, and the list of its options.
 * The option list stays null until setOptionList is called.
 */
package com.lannorix.customer.domain;

import java.util.List;

/**
 * 问卷问题
 */
public class Question {

	private int id;
	private String questionCode;
	private String questionTitle;
	/**
	 * questionType is stored as a plain string, and no type values are defined in this class.
	 */
	private String questionType;
	private List<QuestionOption> optionList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getQuestionCode() {
		return questionCode;
	}

	public void setQuestionCode(String questionCode) {
		this.questionCode = questionCode;
	}

	public String getQuestionTitle() {
		return questionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		this.questionTitle = questionTitle;
	}

	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public List<QuestionOption> getOptionList() {
		return optionList;
	}

	public void setOptionList(List<QuestionOption> optionList) {
		this.optionList = optionList;
	}
}
