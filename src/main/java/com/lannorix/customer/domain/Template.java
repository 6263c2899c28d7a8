/*
 * Holds a follow-up plan: id, name, a hospital-link id and its list of template points. Nothing
 * here checks or orders the point list.
 */
package com.lannorix.customer.domain;

import java.util.List;

/**
 * 随访方案
 */
public class Template {

	private int id;
	private String templateName;
	/**
	 * This int defaults to 0 until it is set.
	 */
	private int customerExtHospitalId;
	private List<TemplatePoint> templatePointList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public int getCustomerExtHospitalId() {
		return customerExtHospitalId;
	}

	public void setCustomerExtHospitalId(int customerExtHospitalId) {
		this.customerExtHospitalId = customerExtHospitalId;
	}

	public List<TemplatePoint> getTemplatePointList() {
		return templatePointList;
	}

	public void setTemplatePointList(List<TemplatePoint> templatePointList) {
		this.templatePointList = templatePointList;
	}
}
