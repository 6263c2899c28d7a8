/*
 * Shows the user's doctors as a paginated pull-to-refresh list. Each refresh or load-more sends
 * the current page number through the DAO. Whether the request succeeds or fails, updateUI then
 * reads the page count and the list from the static DoctorData. It shows either the list or the
 * add-doctor placeholder, and tells the DoctorChangeListener from AppManager whether any doctor
 * exists.
 */
package com.lannorix.customer.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lannorix.customer.R;
import com.lannorix.customer.activity.LoginActivity;
import com.lannorix.customer.activity.MainActivity;
import com.lannorix.customer.adapter.DoctorAdapter;
import com.lannorix.customer.comparam.AppManager;
import com.lannorix.customer.data.DoctorData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.Doctor;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.DoctorChangeListener;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.refreshlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class DoctorFragment extends BaseFragment {
	private XListView lvDoctors;// 医生列表
	private MainActivity act;
	private DoctorAdapter adapter;
	private List<Doctor> dataList;
	/**
	 * The 1-based page that the next request sends. Refresh and load-more both change it.
	 */
	private int page = 1;// 用于列表的分页
	/**
	 * Replaced by DoctorData's count after each response. Because it starts at 1, load-more sends
	 * nothing until a response raises it.
	 */
	private int allPage = 1;// 列表的总页数
	private DoctorChangeListener changeListener;
	private LinearLayout llAddDoctor;

	@Override
	public void onAttach(Activity activity) {
		// The cast comes before super, so a host that is not a MainActivity throws
		// ClassCastException here.
		act = (MainActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_doctor, container,
				false);
		llAddDoctor = view.findViewById(R.id.llAddDoctor);
		lvDoctors = view.findViewById(R.id.lvDoctors);
		lvDoctors.setPullLoadEnable(true);
		lvDoctors.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh steps back one page rather than returning to the first. For example,
				// from page 3 it requests page 2, and it never goes below 1.
				if (page > 1) {
					page--;
				}
				getAllDoctorsList();
			}

			@Override
			public void onLoadMore() {
				// For example, with page 2 and allPage 2 no request is sent and only the
				// indicators stop.
				if (page < allPage) {
					page++;
					getAllDoctorsList();
				} else {
					stopload();
				}
			}
		});
		parentAct = (MainActivity) getActivity();
		// This runs on every view creation, so each new view builds a fresh list and adapter and
		// requests the current page.
		initData();
		return view;
	}

	public void initData() {
		dataList = new ArrayList<Doctor>();
		adapter = new DoctorAdapter(act, dataList);
		lvDoctors.setAdapter(adapter);
		getAllDoctorsList();
	}

	/**
	 * 只要对于界面发生改变的数据调用 更新界面
	 */
	protected void updateUI() {
		stopload();
		changeListener = AppManager.getDoctorChangeCallback();
		allPage = DoctorData.getPageCount();
		// This replaces the reference with DoctorData's list. The adapter was built with the
		// earlier list, so the new one is passed to notifyDataSetChanged below.
		dataList = DoctorData.getMyDoctorsList();

		if (ValueUtil.isListNotEmpty(dataList)) {
			lvDoctors.setVisibility(View.VISIBLE);
			llAddDoctor.setVisibility(View.GONE);
			if (changeListener != null)
				changeListener.hasDocotr();
		} else {
			lvDoctors.setVisibility(View.GONE);
			llAddDoctor.setVisibility(View.VISIBLE);
			if (changeListener != null)
				changeListener.noDoctor();
		}
		adapter.notifyDataSetChanged(dataList);
	}

	/**
	 * 获取所有医生的列表
	 */
	private void getAllDoctorsList() {
		String token = UserData.instance().getLoginToken();
		// Without a login token no request is sent, updateUI is not reached and the indicators
		// stop.
		if (!ValueUtil.isStrEmpty(token)) {
			dao.getAllDoctorList(OperateCode.MY_ALL_DOCTORS, token, page + "",
					new ResponseResultListener() {

						@Override
						public void onSuccess() {
							updateUI();
						}

						@Override
						public void onFailed(String error) {
							ToastHelper.showToast(error);
							// A failure still refreshes the view, which stops the indicators and
							// shows whatever DoctorData currently holds.
							updateUI();
						}

						@Override
						public void loginAgain() {
							// Only the indicators stop here. The list is not updated before the
							// login screen opens.
							stopload();
							Intent it = new Intent(parentAct,
									LoginActivity.class);
							// The flag lets parentAct start the login activity in a new task.
							it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							parentAct.startActivity(it);
						}
					});
		} else {
			stopload();
		}

	}

	private void stopload() {
		lvDoctors.stopRefresh();
		lvDoctors.stopLoadMore();
	}

}
