/*
 * Holds a single name string, cityName, which AreaDomain inherits.
 */
package com.lannorix.customer.domain;

/**
 * 城市
 */
public class CityDomain {

	private String cityName;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
