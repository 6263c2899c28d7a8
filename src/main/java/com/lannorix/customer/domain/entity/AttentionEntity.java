/*
 * The request body for following a doctor. It carries the token and scanned code with the
 * customer's mobile, name, code, description, bed number and hospital. Every field is a String.
 */
package com.lannorix.customer.domain.entity;

/**
 * 关注医生
 */
public class AttentionEntity {

	private String token;
	/**
	 * qrcode holds the scanned code text as a plain string.
	 */
	private String qrcode;
	private String mobile;
	private String customerName;
	private String customerCode;
	private String customerDesc;
	private String bedNo;
	private String hospital;
	/**
	 * The description media ids travel as one string rather than a list, so several ids must be
	 * packed into that single value.
	 */
	private String descMediaIds;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getCustomerDesc() {
		return customerDesc;
	}

	public void setCustomerDesc(String customerDesc) {
		this.customerDesc = customerDesc;
	}

	public String getBedNo() {
		return bedNo;
	}

	public void setBedNo(String bedNo) {
		this.bedNo = bedNo;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getDescMediaIds() {
		return descMediaIds;
	}

	public void setDescMediaIds(String descMediaIds) {
		this.descMediaIds = descMediaIds;
	}
}
