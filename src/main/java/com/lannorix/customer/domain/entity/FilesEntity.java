/*
 * Holds the parts of a file upload request: a token, the java.io.File to send, and two free-form
 * strings, type and userType, exposed through plain getters and setters.
 */
package com.lannorix.customer.domain.entity;

import java.io.File;

/**
 * 上传文件
 */
public class FilesEntity {

	private String token;
	/**
	 * Only the File reference is stored; nothing here opens the file or checks that its path
	 * exists.
	 */
	private File file;
	private String type;
	private String userType;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
