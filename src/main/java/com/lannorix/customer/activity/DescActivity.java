/*
 * Screen with no layout or data of its own; installing its views only adds it to the inherited
 * activityList.
 */
package com.lannorix.customer.activity;

import com.lannorix.customer.base.BaseActivity;

public class DescActivity extends BaseActivity
{

	@Override
	protected void installViews()
	{
		activityList.add(DescActivity.this);
	}

	@Override
	protected void registerEvents()
	{

	}

	@Override
	protected void initData()
	{

	}

	@Override
	protected void resumeData()
	{
		
	}
}
