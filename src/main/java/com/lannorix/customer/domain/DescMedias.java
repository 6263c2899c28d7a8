/*
 * Wraps one url string. Being Serializable lets it travel inside TemplateRecord.
 */
package com.lannorix.customer.domain;

import java.io.Serializable;

/**
 * 病情描述图片
 */
public class DescMedias implements Serializable {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
