/*
 * Holds the new-version details: a description, an isForce string and a download address. All
 * three are plain strings.
 */
package com.lannorix.customer.domain;

/**
 * 新版本信息
 */
public class UpdateApkInfo {

	private String desc;
	/**
	 * isForce is a string rather than a boolean, so callers compare its text.
	 */
	private String isForce;
	private String downloadUrl;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIsForce() {
		return isForce;
	}

	public void setIsForce(String isForce) {
		this.isForce = isForce;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
