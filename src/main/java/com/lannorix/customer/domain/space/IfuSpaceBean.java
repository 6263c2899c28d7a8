/*
 * Describes one article in the micro space list: a long id, title, subtitle, article link, picture
 * link, status string and a long creation time. Being Serializable, it can travel inside an Intent
 * extra or a Bundle.
 */
package com.lannorix.customer.domain.space;

import java.io.Serializable;

/**
 * 微空间文章
 */
public class IfuSpaceBean implements Serializable {

	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class shape and adding or
	 * changing fields alters it.
	 */
	private long id;
	private String title;
	private String subTitle;
	private String url;
	private String picUrl;
	private String status;
	private long createTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
