/*
 * Holds a follow-up record: the doctor's id and profile strings, the customer's code, bed number
 * and description, and a list of description images. It is Serializable, and DescMedias is
 * Serializable too.
 */
package com.lannorix.customer.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 随访档案
 */
public class TemplateRecord implements Serializable {

	private int id;
	/**
	 * This is the doctor's numeric id, which defaults to 0 when it is never set. The doctor's name
	 * and other details are stored next to it as strings.
	 */
	private int doctorId;
	private String doctorName;
	private String position;
	private String department;
	private String hospital;
	private String customerCode;
	private String bedNo;
	private String customerDesc;
	/**
	 * Serialization writes this list together with its DescMedias elements. It succeeds only when
	 * the list instance itself is serializable.
	 */
	private List<DescMedias> descMedias;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getBedNo() {
		return bedNo;
	}

	public void setBedNo(String bedNo) {
		this.bedNo = bedNo;
	}

	public String getCustomerDesc() {
		return customerDesc;
	}

	public void setCustomerDesc(String customerDesc) {
		this.customerDesc = customerDesc;
	}

	public List<DescMedias> getDescMedias() {
		return descMedias;
	}

	public void setDescMedias(List<DescMedias> descMedias) {
		this.descMedias = descMedias;
	}
}
