/*
 * Holds app-wide city state in static fields: the list of cities and the city that a user action
 * is changing. Both start null, and nothing here loads them.
 */
package com.lannorix.customer.data;

import com.lannorix.customer.domain.CityDomain;

import java.util.List;

public class CityData
{
	/**
	 * Stays null until setCityList is called, so readers must handle null.
	 */
	private static List<CityDomain> cityList = null;
	//用户操作需要改变的城市数据
	private static CityDomain changeCity = null;

	public CityData()
	{
	}

	public static List<CityDomain> getCityList()
	{
		return cityList;
	}

	public static void setCityList(List<CityDomain> cityList)
	{
		CityData.cityList = cityList;
	}

	public static CityDomain getChangeCity()
	{
		return changeCity;
	}

	public static void setChangeCity(CityDomain changeCity)
	{
		CityData.changeCity = changeCity;
	}
}
