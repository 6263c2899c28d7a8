/*
 * Holds one survey: id, title, integer score, a finished flag, the doctor's name, a description
 * and its questions. Each question carries its own option list, so the form nests two levels deep.
 */
package com.lannorix.customer.domain;

import java.util.List;

/**
 * 问卷
 */
public class SurveyForm {

	private int id;
	private String title;
	/**
	 * The score here is an int, while TemplateLink keeps its score as a String.
	 */
	private int score;
	private boolean finished;
	private String doctorName;
	private String surveyDesc;
	/**
	 * The list stays null until set, so callers must check for that before reading questions.
	 */
	private List<Question> questionList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getSurveyDesc() {
		return surveyDesc;
	}

	public void setSurveyDesc(String surveyDesc) {
		this.surveyDesc = surveyDesc;
	}

	public List<Question> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<Question> questionList) {
		this.questionList = questionList;
	}
}
