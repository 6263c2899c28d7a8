/*
 * Holds the token, extHospitalId and doctorId used to query follow-up templates; toString comes
 * from Basedomain, so it prints all three as JSON.
 */
package com.lannorix.customer.domain.entity;

import com.lannorix.customer.domain.Basedomain;

/**
 * 查询随访模板使用
 */
public class TemplateEntity extends Basedomain{

	private String token;
	private int extHospitalId;
	private int doctorId;
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public int getExtHospitalId() {
		return extHospitalId;
	}
	public void setExtHospitalId(int extHospitalId) {
		this.extHospitalId = extHospitalId;
	}
	public int getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}
	
}
