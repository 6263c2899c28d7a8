/*
 * Describes one node of a template: its name, time, date and status as text, its list of links,
 * and the customer's record for that node.
 */
package com.lannorix.customer.domain;

import java.util.ArrayList;

/**
 * 节点
 */
public class TemplatePoint extends Basedomain{

	private int id;
	// 节点名称
	private String pointName;
	// 节点时间
	private String pointTime;
	// 节点状态
	private String pointStatus;
	// 节点日期
	private String pointDate;
	// 链接
	private ArrayList<TemplateLink> pointLinkList;
	// 节点记录
	private MedicalRecord customerPointRecord;
	
	
	
	public MedicalRecord getCustomerPointRecord() {
		return customerPointRecord;
	}
	public void setCustomerPointRecord(MedicalRecord customerPointRecord) {
		this.customerPointRecord = customerPointRecord;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public String getPointStatus() {
		return pointStatus;
	}
	public void setPointStatus(String pointStatus) {
		this.pointStatus = pointStatus;
	}
	public String getPointName() {
		return pointName;
	}
	public void setPointName(String pointName) {
		this.pointName = pointName;
	}
	public String getPointTime() {
		return pointTime;
	}
	public void setPointTime(String pointTime) {
		this.pointTime = pointTime;
	}
	/**
	 * The getter returns the stored list itself, so changes a caller makes to it are seen through
	 * this point.
	 */
	public ArrayList<TemplateLink> getPointLinkList() {
		return pointLinkList;
	}
	public void setPointLinkList(ArrayList<TemplateLink> pointLinkList) {
		this.pointLinkList = pointLinkList;
	}
	public String getPointDate() {
		return pointDate;
	}
	public void setPointDate(String pointDate) {
		this.pointDate = pointDate;
	}
	/**
	 * This hand-built string replaces the Basedomain JSON and leaves out pointStatus and
	 * customerPointRecord; the links are printed through the list's own toString.
	 */
	@Override
	public String toString() {
		return "TemplatePoint [id=" + id + ", pointName=" + pointName
				+ ", pointTime=" + pointTime + ", pointDate=" + pointDate
				+ ", pointLinkList=" + pointLinkList + "]";
	}
	
}
