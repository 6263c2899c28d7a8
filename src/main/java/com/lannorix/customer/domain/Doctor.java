/*
 * Holds a doctor's profile strings, two status strings, the last chat item and an unread count.
 * Everything is exposed through plain getters and setters. The class is Serializable, so Java
 * serialization writes every field, including lastChat; that write fails unless MsgItem is
 * serializable too.
 */
package com.lannorix.customer.domain;

import com.lannorix.customer.domain.chat.vo.MsgItem;

import java.io.Serializable;

/**
 * 医生
 */
public class Doctor implements Serializable {

	private int id;
	private String doctorName;
	private String sex;
	private String position;
	private String hospital;
	private String department;
	private String doctorDesc;
	private String face;
	private String doctorEcode;
	/**
	 * status and customerStatus are separate free-form strings. No values for them are defined
	 * here.
	 */
	private String status;
	private String customerStatus;
	private MsgItem lastChat;
	/**
	 * Because this is an Integer rather than an int, it stays null until set, which is distinct
	 * from zero unread.
	 */
	private Integer unReadChatNums;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDoctorDesc() {
		return doctorDesc;
	}

	public void setDoctorDesc(String doctorDesc) {
		this.doctorDesc = doctorDesc;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getDoctorEcode() {
		return doctorEcode;
	}

	public void setDoctorEcode(String doctorEcode) {
		this.doctorEcode = doctorEcode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCustomerStatus() {
		return customerStatus;
	}

	public void setCustomerStatus(String customerStatus) {
		this.customerStatus = customerStatus;
	}

	public MsgItem getLastChat() {
		return lastChat;
	}

	public void setLastChat(MsgItem lastChat) {
		this.lastChat = lastChat;
	}

	public Integer getUnReadChatNums() {
		return unReadChatNums;
	}

	public void setUnReadChatNums(Integer unReadChatNums) {
		this.unReadChatNums = unReadChatNums;
	}
}
