/*
 * Carries a request for a verification code: the login name it is for and a userType string.
 */
package com.lannorix.customer.domain.entity;

/**
 * 获取验证码
 */
public class VerfityCodeEntity {

	private String loginName;
	private String userType;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
