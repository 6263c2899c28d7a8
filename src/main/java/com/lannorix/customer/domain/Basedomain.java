/*
 * Base class whose toString renders an object's fields as JSON using Gson.
 */
package com.lannorix.customer.domain;

import com.google.gson.Gson;

/**
 * 基本实体类
 */
public class Basedomain {

	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
}
