/*
 * Holds the fields of a registration request (login name, password, mobile number, real name and
 * check code) as plain strings with no checks of their own.
 */
package com.lannorix.customer.domain.entity;

/**
 * 注册
 */
public class RegisterEntity {

	private String loginName;
	private String password;
	/**
	 * PhoneUtils.isPhone can check this value; it accepts only 11 digits starting with 1.
	 */
	private String mobile;
	private String realName;
	private String checkCode;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}
}
