/*
 * Static holder for the user's doctor list, a doctor picked by QR code, and the paging state of
 * the list. The fields are shared by every caller and outlive any single screen.
 */
package com.lannorix.customer.data;

import com.lannorix.customer.domain.Doctor;

import java.util.ArrayList;
import java.util.List;

public class DoctorData
{
	/**
	 * Starts as an empty list rather than null; clearData replaces it with a new empty list.
	 */
	private static List<Doctor> myDoctorsList = new ArrayList<Doctor>();
	private static Doctor qrcodeDoctor = null;
	/**
	 * Pages start at 1, and pageCount starts at 1 too, so before any load the first page is also
	 * the last.
	 */
	private static int currentPage = 1;
	private static int pageCount = 1;

	public DoctorData()
	{
	}

	public static List<Doctor> getMyDoctorsList()
	{
		return myDoctorsList;
	}

	public static void setMyDoctorsList(List<Doctor> myDoctorsList)
	{
		DoctorData.myDoctorsList = myDoctorsList;
	}

	public static Doctor getQrcodeDoctor()
	{
		return qrcodeDoctor;
	}

	public static void setQrcodeDoctor(Doctor doctor)
	{
		qrcodeDoctor = doctor;
	}

	/**
	 * Resets only the list and the QR doctor; currentPage and pageCount keep their values.
	 */
	public static void clearData()
	{
		myDoctorsList = new ArrayList<Doctor>();
		qrcodeDoctor = null;
	}

	public static int getCurrentPage()
	{
		return currentPage;
	}

	public static void setCurrentPage(int currentPage)
	{
		DoctorData.currentPage = currentPage;
	}

	public static int getPageCount()
	{
		return pageCount;
	}

	public static void setPageCount(int pageCount)
	{
		DoctorData.pageCount = pageCount;
	}

}
