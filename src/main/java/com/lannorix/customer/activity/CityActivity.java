/*
 * Shows the GPS-located city and a list of cities from the server. Tapping an entry stores it as
 * the changed city and finishes with RESULT_OK. initData attaches an empty adapter first and
 * getCityList requests the list. On success, updateUI takes the fetched list from CityData and
 * hands it to the adapter.
 */
package com.lannorix.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.adapter.CityAdapter;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.data.CityData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.CityDomain;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.service.BaiduLocationService;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择
 * 
 */
public class CityActivity extends BaseActivity
{
	@ViewInject(R.id.tvCity)
	private TextView			tvCity;
	@ViewInject(R.id.lvCity)
	private ListView			lvCity;

	@ViewInject(R.id.etSearch)
	private EditText			etSearch;

	private CityAdapter			adapter;
	private List<CityDomain>	cityList;

	@Override
	protected void installViews()
	{
		setContentView(R.layout.activity_city);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.txt_citys);
		activityList.add(CityActivity.this);
	}

	@Override
	protected void registerEvents()
	{
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// An out-of-range position or other failure is only printed, and the screen still
				// finishes with RESULT_OK.
				try
				{
					CityDomain city = cityList.get(position);
					CityData.setChangeCity(city);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				finished();
			}
		});
	}

	@Override
	protected void initData()
	{
		String city = BaiduLocationService.getInstance().getCity();
		tvCity.setText(String.format(getString(R.string.txt_gps), city));
		cityList = new ArrayList<CityDomain>();
		adapter = new CityAdapter(cityList);
		lvCity.setAdapter(adapter);
		getCityList();
	}

	private void getCityList()
	{
		String token = (UserData.instance()).getLoginToken();
		// With no login token no request is made and the list stays empty.
		if(!ValueUtil.isStrEmpty(token))
		{
			dao.getCityList(OperateCode.CITY_LIST, token,  new ResponseResultListener()
			{
				@Override
				public void onSuccess()
				{
					updateUI();
				}

				@Override
				public void onFailed(String message)
				{
					ToastHelper.showToast(message);
				}

				@Override
				public void loginAgain()
				{
					openLoginAct();
				}
			});
		}

	}
	
	protected void updateUI()
	{
		// Replaces the field with CityData's list so item clicks index the same list the adapter
		// shows; a new adapter is built only if none exists.
		cityList = CityData.getCityList();
		if (adapter == null)
		{
			adapter = new CityAdapter(cityList);
			lvCity.setAdapter(adapter);
		}
		else
		{
			adapter.notifyDataSetChanged(cityList);
		}
	}

	private void finished()
	{
		Intent resultIntent = new Intent();
		// The result Intent carries no extras; the chosen city travels through CityData.
		this.setResult(Activity.RESULT_OK, resultIntent);
		super.finish();
	}

	@Override
	protected void resumeData()
	{
		
	}

}
