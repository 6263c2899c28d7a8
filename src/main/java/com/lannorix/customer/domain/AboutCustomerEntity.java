/*
 * Holds three string fields with plain getters and setters: hospitalNo, bedNo and desc. No field
 * is checked or converted.
 */
package com.lannorix.customer.domain;

/**
 * 患者入组信息
 */
public class AboutCustomerEntity {

	private String hospitalNo;
	private String bedNo;
	private String desc;

	public String getHospitalNo() {
		return hospitalNo;
	}

	public void setHospitalNo(String hospitalNo) {
		this.hospitalNo = hospitalNo;
	}

	public String getBedNo() {
		return bedNo;
	}

	public void setBedNo(String bedNo) {
		this.bedNo = bedNo;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
