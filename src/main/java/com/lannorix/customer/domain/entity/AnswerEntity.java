/*
 * The body for submitting survey answers. It carries the login token, four int ids and the list of
 * AnswerContent items.
 */
package com.lannorix.customer.domain.entity;

import java.util.List;

/**
 * 提交问卷
 */
public class AnswerEntity {

	private String token;
	/**
	 * Each int id defaults to 0 if its setter is never called.
	 */
	private int doctorId;
	private int surveyId;
	private int linkPointId;
	private int customerExtHosp;
	/**
	 * The list is kept as passed. It stays null until setAnswerContent is called.
	 */
	private List<AnswerContent> answerContent;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public int getSurveyId() {
		return surveyId;
	}

	public void setSurveyId(int surveyId) {
		this.surveyId = surveyId;
	}

	public int getLinkPointId() {
		return linkPointId;
	}

	public void setLinkPointId(int linkPointId) {
		this.linkPointId = linkPointId;
	}

	public int getCustomerExtHosp() {
		return customerExtHosp;
	}

	public void setCustomerExtHosp(int customerExtHosp) {
		this.customerExtHosp = customerExtHosp;
	}

	public List<AnswerContent> getAnswerContent() {
		return answerContent;
	}

	public void setAnswerContent(List<AnswerContent> answerContent) {
		this.answerContent = answerContent;
	}
}
