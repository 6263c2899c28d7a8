/*
 * Shows the logged-in user's TemplateRecord list in a pull-to-refresh XListView, or a placeholder
 * layout when there are none. initData must run after onCreateView because it uses lvPatients. It
 * binds an empty adapter and calls dao.getTemplateList. On success, updateUI reads the records
 * from the shared TemplateRecordData store rather than from the callback. Tapping a row stores the
 * record's doctor id in AppManager, opens TemplateInfoActivity and saves the record in
 * TemplateRecordData.
 */
package com.lannorix.customer.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lannorix.customer.R;
import com.lannorix.customer.activity.LoginActivity;
import com.lannorix.customer.activity.MainActivity;
import com.lannorix.customer.activity.TemplateInfoActivity;
import com.lannorix.customer.adapter.TemplateAdapter;
import com.lannorix.customer.comparam.AppManager;
import com.lannorix.customer.data.TemplateRecordData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.TemplateRecord;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.TabView;
import com.lannorix.customer.view.refreshlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 随访计划的fragment
 *
 */
public class TemplateFragment extends BaseFragment {
	
	private XListView lvPatients;
	private LinearLayout llTemplate;
	private TemplateAdapter adapter;
	private List<TemplateRecord> dataList;
	private MainActivity act;
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host is a MainActivity. The click handlers
		// and navigation below depend on act.
		this.act = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_patient_view, container, false);
		lvPatients = view.findViewById(R.id.lvPatients);
		llTemplate = view.findViewById(R.id.llTemplate);
		llTemplate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the empty-state layout switches MainActivity to the doctor tab.
				act.setCurrentFragment(TabView.TabType.doctor);
			}
		});
		lvPatients.setPullRefreshEnable(true);
		lvPatients.setPullLoadEnable(true);
		lvPatients.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				getAllTemplateRecordData();
			}
			
			@Override
			public void onLoadMore() {
				// Load-more fetches nothing and only stops the indicators, so the whole list comes
				// from a refresh.
				stopload();
			}
		});
		lvPatients.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// the list has a pull-to-refresh header at position 0
				openTemplateInfoAct(position  - 1);
			}
		});
		parentAct = (MainActivity) getActivity();
		return view;
	}
	
	/**
	 * lvPatients is null until onCreateView has run, so calling this earlier throws
	 * NullPointerException.
	 */
	public void initData(){
		dataList = new ArrayList<TemplateRecord>();
		adapter = new TemplateAdapter(dataList);
		lvPatients.setAdapter(adapter);
		getAllTemplateRecordData();
	}
	
	private void openTemplateInfoAct(int position){
		try {
			// For example, tapping the first data row gives position 1, which becomes index 0.
			// Tapping the header gives -1, and the resulting IndexOutOfBoundsException is caught
			// and printed, so nothing opens.
			TemplateRecord template = dataList.get(position);
			if(!ValueUtil.isEmpty(template)){
				int doctorId = template.getDoctorId();
				AppManager.setDoctorId(doctorId);
				Bundle bundle = new Bundle();
				// The record id is passed under the key "userInfo".
				bundle.putInt("userInfo", template.getId());
				act.startCOActivity(TemplateInfoActivity.class, bundle);
				TemplateRecordData.setSelectRecord(template);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getAllTemplateRecordData() {
		String token = UserData.instance().getLoginToken();
		// Without a login token no request is made and the indicators stop.
		if (!ValueUtil.isStrEmpty(token)) {
			// A failure only stops the indicators and leaves the current list and visibility as
			// they are. A session that needs a new login opens LoginActivity in a new task.
			dao.getTemplateList(OperateCode.TEMPLATE_LIST, token,new ResponseResultListener() {

				@Override
				public void onSuccess() {
					updateUI();
				}

				@Override
				public void onFailed(String errorMessage) {
					stopload();
				}

				@Override
				public void loginAgain() {
					stopload();
					Intent it = new Intent(parentAct, LoginActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					parentAct.startActivity(it);
				}
			});
		} else {
			stopload();
		}
	}
	
	protected void updateUI() {
		stopload();
		// dataList is replaced here, so later taps index into the list returned by the store.
		dataList = TemplateRecordData.getRecordList();
		// With no records the placeholder is shown and the list hidden, and otherwise the reverse.
		if (ValueUtil.isListEmpty(dataList)) {
			llTemplate.setVisibility(View.VISIBLE);
			lvPatients.setVisibility(View.GONE);
		}else{
			llTemplate.setVisibility(View.GONE);
			lvPatients.setVisibility(View.VISIBLE);
			// The adapter is null here only if initData was never called, so one is created on the
			// first load.
			if (adapter == null) {
				adapter = new TemplateAdapter(dataList);
				lvPatients.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged(dataList);
			}
		}
	}
	
	
	/**
	 * Both indicators are stopped because either a refresh or a load-more may be in progress.
	 */
	private void stopload() {
		lvPatients.stopRefresh();
		lvPatients.stopLoadMore();
	}
}
