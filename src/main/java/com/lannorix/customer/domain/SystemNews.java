/*
 * Holds one message entry for the home list. It has six string fields: type, title, subtitle,
 * content, content type and face. It is Serializable, and every field is a String.
 */
package com.lannorix.customer.domain;

import java.io.Serializable;

/**
 * 系统消息
 */
public class SystemNews implements Serializable {

	/**
	 * msgType is stored as given, with no check against the type codes HomePageFragment sends in
	 * requests.
	 */
	private String msgType;
	private String msgTitle;
	private String msgSubTitle;
	private String msgContent;
	private String contentType;
	private String face;

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgSubTitle() {
		return msgSubTitle;
	}

	public void setMsgSubTitle(String msgSubTitle) {
		this.msgSubTitle = msgSubTitle;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}
}
