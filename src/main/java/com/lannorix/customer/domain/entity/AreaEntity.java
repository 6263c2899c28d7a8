/*
 * The request body for an area query: a token and an id. The id is a String here, although
 * AreaDomain keeps its id as an int.
 */
package com.lannorix.customer.domain.entity;

/**
 * 查询地区
 */
public class AreaEntity {

	private String token;
	private String id;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
