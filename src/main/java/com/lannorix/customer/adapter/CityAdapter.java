/*
 * Binds each city in the list to a row that shows only its name, inflating item_city_view once per
 * row and reusing a recycled row when the list view passes one in.
 */
package com.lannorix.customer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.domain.CityDomain;
import com.lannorix.customer.util.ViewUtil;

import java.util.List;

/**
 * 城市列表数据适配
 */
public class CityAdapter<T extends CityDomain> extends COBaseAdapter<T> {

	public CityAdapter(List<T> dataList) {
		super(dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewUtil.buildView(R.layout.item_city_view);
		}
		
		// The lookup runs on every bind, because no holder caches the text view.
		TextView tvCityName = (TextView) convertView
				.findViewById(R.id.tvCityName);
		
		CityDomain city = getData(position);
		
		tvCityName.setText(city.getCityName());

		return convertView;
	}

}
