/*
 * Carries the token and the cusBasic text sent to edit user info; it does not extend Basedomain,
 * so its own toString prints both fields.
 */
package com.lannorix.customer.domain.entity;

/**
 * 编辑个人信息参数
 */
public class EditUserEntity {

	private String token;
	private String cusBasic;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCusBasic() {
		return cusBasic;
	}

	public void setCusBasic(String cusBasic) {
		this.cusBasic = cusBasic;
	}

	@Override
	public String toString() {
		return "EditUserEntity [token=" + token + ", cusBasic=" + cusBasic
				+ "]";
	}
}
