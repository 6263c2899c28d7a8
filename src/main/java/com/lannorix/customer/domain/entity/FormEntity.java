/*
 * Carries the parameters for fetching a questionnaire: a token, integer doctor and link point ids,
 * and customerExtHosp, which is kept as a String here.
 */
package com.lannorix.customer.domain.entity;

/**
 * 获取问卷
 */
public class FormEntity {

	private String token;
	/**
	 * Primitive ints default to 0 when never set, so an unset id cannot be told apart from an id
	 * of 0.
	 */
	private int doctorId;
	private int linkPointId;
	private String customerExtHosp;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public int getLinkPointId() {
		return linkPointId;
	}

	public void setLinkPointId(int linkPointId) {
		this.linkPointId = linkPointId;
	}

	public String getCustomerExtHosp() {
		return customerExtHosp;
	}

	public void setCustomerExtHosp(String customerExtHosp) {
		this.customerExtHosp = customerExtHosp;
	}
}
