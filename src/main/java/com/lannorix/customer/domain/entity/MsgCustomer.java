/*
 * Carries a follow-up message's customerExtHosp, point and doctor values, all as ints.
 */
package com.lannorix.customer.domain.entity;

/**
 * 随访消息内容
 */
public class MsgCustomer {

	/**
	 * An int here, while FormEntity keeps a field of the same name as a String, so moving a value
	 * between them needs parsing.
	 */
	private int customerExtHosp;
	private int pointId;
	private int doctor;

	public int getCustomerExtHosp() {
		return customerExtHosp;
	}

	public void setCustomerExtHosp(int customerExtHosp) {
		this.customerExtHosp = customerExtHosp;
	}

	public int getPointId() {
		return pointId;
	}

	public void setPointId(int pointId) {
		this.pointId = pointId;
	}

	public int getDoctor() {
		return doctor;
	}

	public void setDoctor(int doctor) {
		this.doctor = doctor;
	}
}
