/*
 * Holds a mark-as-read request: a string id and type, the session token, and an int subId.
 */
package com.lannorix.customer.domain.entity;

/**
 * 消息标记已读
 */
public class MsgStatusEntity {

	private String id;
	private String type;
	private String token;
	/**
	 * subId stays 0 when the caller never sets it.
	 */
	private int subId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getSubId() {
		return subId;
	}

	public void setSubId(int subId) {
		this.subId = subId;
	}
}
