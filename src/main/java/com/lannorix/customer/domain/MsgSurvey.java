/*
 * Mutable record of a survey tied to a message. It holds five int fields and a msgType string on
 * top of Basedomain.
 */
package com.lannorix.customer.domain;

/**
 * 消息管理的调查问卷
 * 
 */
public class MsgSurvey extends Basedomain {
	/**
	 * All five default to 0 until set, so a 0 cannot be told apart from an unset value.
	 */
	private int msgId, doctor, linkPoint, survey, customerExtHosp;
	private String msgType;

	public int getCustomerExtHosp() {
		return customerExtHosp;
	}

	public int getDoctor() {
		return doctor;
	}

	public int getLinkPoint() {
		return linkPoint;
	}

	public int getMsgId() {
		return msgId;
	}

	public String getMsgType() {
		return msgType;
	}

	public int getSurvey() {
		return survey;
	}

	public void setCustomerExtHosp(int customerExtHosp) {
		this.customerExtHosp = customerExtHosp;
	}

	public void setDoctor(int doctor) {
		this.doctor = doctor;
	}

	public void setLinkPoint(int linkPoint) {
		this.linkPoint = linkPoint;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setSurvey(int survey) {
		this.survey = survey;
	}

	/**
	 * Prints only msgType, doctor, survey and linkPoint; msgId and customerExtHosp are left out.
	 */
	@Override
	public String toString() {
		return "MsgSurvey [msgType=" + msgType + ", doctor=" + doctor + ", " +
				"survey=" + survey + ", linkPoint=" + linkPoint + "]";
	}
}
