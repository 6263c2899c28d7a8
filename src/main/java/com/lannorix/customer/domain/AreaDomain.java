/*
 * Adds an int id and a hasChildren flag to CityDomain. Its name is read through the inherited
 * getCityName.
 */
package com.lannorix.customer.domain;

/**
 * 地区，名称沿用cityName
 */
public class AreaDomain extends CityDomain {

	private int id;
	private boolean hasChildren;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isHasChildren() {
		return hasChildren;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}
}
