/*
 * Holds the patient's profile. It has an int id plus mobile, realName, face, sex, birthday, city,
 * reRemind and rcToken strings. It extends Basedomain, so fields declared there belong to each
 * instance too.
 */
package com.lannorix.customer.domain;

/**
 * 患者信息
 */
public class UserInfo extends Basedomain {

	private int id;
	private String mobile;
	private String realName;
	private String face;
	private String sex;
	/**
	 * The birthday is kept as text, with no format enforced here.
	 */
	private String birthday;
	private String city;
	/**
	 * reRemind is a raw string that this class does not interpret.
	 */
	private String reRemind;
	private String rcToken;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getReRemind() {
		return reRemind;
	}

	public void setReRemind(String reRemind) {
		this.reRemind = reRemind;
	}

	public String getRcToken() {
		return rcToken;
	}

	public void setRcToken(String rcToken) {
		this.rcToken = rcToken;
	}
}
