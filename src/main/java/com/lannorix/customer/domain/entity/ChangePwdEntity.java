/*
 * Carries a password change request: a session token plus the old and new password strings, held
 * as plain mutable fields with one getter and setter each.
 */
package com.lannorix.customer.domain.entity;

/**
 * 修改密码
 */
public class ChangePwdEntity {

	private String token;
	private String oldPassword;
	private String newPassword;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}
