/*
 * Drives the home tab: profile, code scan, clinic reminder and chat entries, plus a message list
 * that switches between system and doctor messages. Each switch stores the chosen type and calls
 * initData. initData updates the tab icons, clears the cached news, and requests page 1 of that
 * type; on success the adapter receives the refreshed list. The fragment also registers itself
 * with AppManager, which toggles the scan prompt's container according to whether a doctor is
 * present.
 */
package com.lannorix.customer.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.activity.LoginActivity;
import com.lannorix.customer.activity.MainActivity;
import com.lannorix.customer.activity.MenZhenRemindActivity;
import com.lannorix.customer.activity.UserInfoActivity;
import com.lannorix.customer.activity.chat.ChatContactListActivity;
import com.lannorix.customer.adapter.NewsAdapter;
import com.lannorix.customer.comparam.AppManager;
import com.lannorix.customer.data.SystemNewsData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.SystemNews;
import com.lannorix.customer.domain.entity.SystemMsgEntity;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.DoctorChangeListener;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;

import java.util.ArrayList;

/**
 * 首页:个人信息、扫码、系统消息与医生消息、门诊提醒
 */
public class HomePageFragment extends BaseFragment implements DoctorChangeListener {

	/**
	 * 消息类型:1 系统消息,2 医生发布
	 */
	public static final String TYPE_SYSTEM = "1";
	public static final String TYPE_DOCTOR = "2";

	private ImageView ivSystemNews, ivDoctorRelease, icGo;
	private TextView tvSystemNews, tvDoctorRelease;
	private ListView lvData;
	private NewsAdapter adapter;
	/**
	 * This holds the message type that initData will request. It starts on the system type, so the
	 * first load shows system messages.
	 */
	private String type = TYPE_SYSTEM;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be MainActivity, because startCOActivity and openQRCode
		// are called on it.
		parentAct = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page, container, false);
		ivSystemNews = view.findViewById(R.id.ivSystemNews);
		tvSystemNews = view.findViewById(R.id.tvSystemNews);
		ivDoctorRelease = view.findViewById(R.id.ivDoctorRelease);
		tvDoctorRelease = view.findViewById(R.id.tvDoctorRelease);
		icGo = view.findViewById(R.id.icGo);
		lvData = view.findViewById(R.id.lvData);

		view.findViewById(R.id.llUser).setOnClickListener(listener);
		view.findViewById(R.id.llQRCode).setOnClickListener(listener);
		view.findViewById(R.id.llSystemNews).setOnClickListener(listener);
		view.findViewById(R.id.llDoctorRelease).setOnClickListener(listener);
		view.findViewById(R.id.llClock).setOnClickListener(listener);
		view.findViewById(R.id.llChat).setOnClickListener(listener);
		icGo.setOnClickListener(listener);

		adapter = new NewsAdapter(parentAct, new ArrayList<SystemNews>());
		lvData.setAdapter(adapter);
		// The doctor-change callback is registered before the first load, so noDoctor or hasDocotr
		// can act on views that have already been bound.
		AppManager.setDoctorChangeCallback(this);
		initData();
		return view;
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llUser:
				parentAct.startCOActivity(UserInfoActivity.class);
				break;
			case R.id.llQRCode:
			// Both the scan row and the arrow icon open the same scanner.
			case R.id.icGo:
				parentAct.openQRCode();
				break;
			case R.id.llSystemNews:
				type = TYPE_SYSTEM;
				initData();
				break;
			case R.id.llDoctorRelease:
				type = TYPE_DOCTOR;
				initData();
				break;
			case R.id.llClock:
				parentAct.startCOActivity(MenZhenRemindActivity.class);
				break;
			case R.id.llChat:
				parentAct.startCOActivity(ChatContactListActivity.class);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 刷新当前类型的消息列表
	 */
	public void initData() {
		// Exactly one tab is highlighted at a time. For example, when type is "2", system is
		// false, so the doctor icon gets its selected drawable and the system text is deselected.
		boolean system = TYPE_SYSTEM.equals(type);
		ivSystemNews.setImageResource(system ? R.drawable.ic_system_news_select
				: R.drawable.ic_system_news);
		ivDoctorRelease.setImageResource(system ? R.drawable.ic_doctor_release
				: R.drawable.ic_doctor_release_select);
		tvSystemNews.setSelected(system);
		tvDoctorRelease.setSelected(!system);

		String token = UserData.instance().getLoginToken();
		// Without a login token, only the tab icons change; no request is sent and the list keeps
		// its current contents.
		if (ValueUtil.isStrEmpty(token)) {
			return;
		}
		SystemMsgEntity entity = new SystemMsgEntity();
		entity.setToken(token);
		entity.setPage("1");
		entity.setType(type);
		// 空页时解析不覆盖旧列表,先清空
		SystemNewsData.clearData();
		dao.getSystemMsg(OperateCode.SYSTEM_MSG, entity, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				// The adapter takes the list now held by SystemNewsData, replacing its previous
				// list.
				adapter.notifyDataSetChanged(SystemNewsData.getNewsList());
			}

			@Override
			public void onFailed(String error) {
				ToastHelper.showToast(error);
			}

			@Override
			public void loginAgain() {
				Intent it = new Intent(parentAct, LoginActivity.class);
				// The flag starts LoginActivity in a new task.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				parentAct.startActivity(it);
			}
		});
	}

	/**
	 * These calls show or hide the scan prompt's parent view, not just the icon, so the whole row
	 * appears or disappears together.
	 */
	@Override
	public void noDoctor() {
		((View) icGo.getParent()).setVisibility(View.VISIBLE);
	}

	@Override
	public void hasDocotr() {
		((View) icGo.getParent()).setVisibility(View.GONE);
	}
}
