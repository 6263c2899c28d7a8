/*
 * Holds three string fields with one-letter names, each set and read only through its getter and
 * setter. AnswerEntity carries a list of these, and the OptionListener callbacks pass one per
 * answer event.
 */
package com.lannorix.customer.domain.entity;

import com.lannorix.customer.domain.Basedomain;

/**
 * 问题答案 q:问题id o:选项id v:填写内容
 */
public class AnswerContent extends Basedomain {

	private String q;
	private String o;
	private String v;

	public String getQ() {
		return q;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public String getO() {
		return o;
	}

	public void setO(String o) {
		this.o = o;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}
}
