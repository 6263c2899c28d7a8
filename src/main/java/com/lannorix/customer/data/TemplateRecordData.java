/*
 * Static holder for a list of template records, a Template, and the record currently selected,
 * shared across screens.
 */
package com.lannorix.customer.data;

import com.lannorix.customer.domain.Template;
import com.lannorix.customer.domain.TemplateRecord;

import java.util.ArrayList;
import java.util.List;

public class TemplateRecordData
{
	/**
	 * Starts as an empty list, and clearData restores that state instead of setting null.
	 */
	private static List<TemplateRecord> recordList = new ArrayList<TemplateRecord>();
	private static Template templateInfo = null;
	private static TemplateRecord selectRecord = null;

	public TemplateRecordData()
	{

	}

	public static Template getTemplateInfo()
	{
		return templateInfo;
	}

	public static void setTemplateInfo(Template templateInfo)
	{
		TemplateRecordData.templateInfo = templateInfo;
	}

	public static List<TemplateRecord> getRecordList()
	{
		return recordList;
	}

	public static void setRecordList(List<TemplateRecord> recordList)
	{
		TemplateRecordData.recordList = recordList;
	}

	public static TemplateRecord getSelectRecord()
	{
		return selectRecord;
	}

	public static void setSelectRecord(TemplateRecord selectRecord)
	{
		TemplateRecordData.selectRecord = selectRecord;
	}

	/**
	 * Resets all three fields together, so the selection does not outlive its list.
	 */
	public static void clearData()
	{
		recordList = new ArrayList<TemplateRecord>();
		templateInfo = null;
		selectRecord = null;
	}

}
