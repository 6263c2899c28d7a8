/*
 * Static holder for the system news list and its paging state. The list starts empty and both
 * counters start at 1.
 */
package com.lannorix.customer.data;

import com.lannorix.customer.domain.SystemNews;

import java.util.ArrayList;
import java.util.List;

public class SystemNewsData
{
	private static List<SystemNews> newsList = new ArrayList<SystemNews>();
	private static int currentPage = 1;
	private static int pageCount = 1;

	public SystemNewsData()
	{

	}

	/**
	 * @return the newsList
	 */
	public static List<SystemNews> getNewsList()
	{
		return newsList;
	}

	/**
	 * @param newsList
	 *            the newsList to set
	 */
	public static void setNewsList(List<SystemNews> newsList)
	{
		SystemNewsData.newsList = newsList;
	}

	/**
	 * Resets only the list; currentPage and pageCount keep their values.
	 */
	public static void clearData()
	{
		newsList = new ArrayList<SystemNews>();
	}

	public static int getCurrentPage()
	{
		return currentPage;
	}

	public static void setCurrentPage(int currentPage)
	{
		SystemNewsData.currentPage = currentPage;
	}

	public static int getPageCount()
	{
		return pageCount;
	}

	public static void setPageCount(int pageCount)
	{
		SystemNewsData.pageCount = pageCount;
	}

}
