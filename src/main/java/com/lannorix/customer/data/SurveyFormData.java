/*
 * Static holder for one SurveyForm, which is null until set and again after clearData.
 */
package com.lannorix.customer.data;

import com.lannorix.customer.domain.SurveyForm;

public class SurveyFormData
{
	private static SurveyForm surveyForm = null;

	public SurveyFormData()
	{
	}

	public static SurveyForm getSurveyForm()
	{
		return surveyForm;
	}

	public static void setSurveyForm(SurveyForm surveyForm)
	{
		SurveyFormData.surveyForm = surveyForm;
	}

	public static void clearData()
	{
		surveyForm = null;
	}
}
