/*
 * Holds one link on a plan node. It has an int id and linkId, a linkType string and a title. It
 * also has a string score, a finished flag, a status string, an isDoctorModify string and a
 * showKnows flag. Only finished and showKnows are booleans; the other flags are raw strings.
 */
package com.lannorix.customer.domain;

/**
 * 节点链接（问卷/须知）
 */
public class TemplateLink {

	private int id;
	private int linkId;
	private String linkType;
	private String linkTitle;
	/**
	 * The score is a String here, unlike the int score in SurveyForm.
	 */
	private String score;
	/**
	 * finished and status are stored independently, and no code here keeps them consistent.
	 */
	private boolean finished;
	private String status;
	private String isDoctorModify;
	private boolean showKnows;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLinkId() {
		return linkId;
	}

	public void setLinkId(int linkId) {
		this.linkId = linkId;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getLinkTitle() {
		return linkTitle;
	}

	public void setLinkTitle(String linkTitle) {
		this.linkTitle = linkTitle;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsDoctorModify() {
		return isDoctorModify;
	}

	public void setIsDoctorModify(String isDoctorModify) {
		this.isDoctorModify = isDoctorModify;
	}

	public boolean isShowKnows() {
		return showKnows;
	}

	public void setShowKnows(boolean showKnows) {
		this.showKnows = showKnows;
	}
}
