/*
 * Holds the parameters for fetching system messages: token, page and type.
 */
package com.lannorix.customer.domain.entity;

/**
 * 获取系统消息
 */
public class SystemMsgEntity {

	private String token;
	/**
	 * The page number is kept as a String, not an int, so no range is enforced here.
	 */
	private String page;
	private String type;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
