/*
 * A base list adapter that keeps a replaceable data list and answers count, item and id from it.
 * Subclasses only need to supply getView.
 */
package com.lannorix.customer.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，持有数据列表。子类只需实现getView。
 */
public abstract class COBaseAdapter<T> extends BaseAdapter {

	private List<T> dataList;

	public COBaseAdapter(List<T> dataList) {
		// The list is stored as passed, without copying, so outside changes to it show up in the
		// adapter.
		this.dataList = dataList;
	}

	public T getData(int position) {
		return dataList.get(position);
	}

	public List<T> getDataList() {
		return dataList;
	}

	/**
	 * 换成新的数据列表并刷新
	 */
	public void notifyDataSetChanged(List<T> dataList) {
		// Replacing the reference and then notifying makes the list view rebuild from the new
		// list.
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than failing.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return getData(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids are not stable when rows move.
		return position;
	}
}
