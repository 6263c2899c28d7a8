/*
 * Pages a fixed list of prebuilt views. Each page's key object is the view itself.
 */
package com.lannorix.customer.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器，每一页就是列表里的一个View
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> viewList;

	public ViewPagerAdapter(List<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList == null ? 0 : viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the same view it adds to the
		// container.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = viewList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages are detached from the container but stay in viewList, so they can be added again
		// later.
		container.removeView((View) object);
	}
}
