/*
 * Builds a fixed list of four SystemNews entries each time the view is created and binds it to the
 * XListView through a DoctorSpaceAdapter. Nothing is fetched and no refresh listener is set, so
 * the list shows only these hard-coded items. parentAct, which comes from BaseFragment, is cast
 * from getActivity(), so the fragment must be hosted by a MainActivity or the cast throws
 * ClassCastException.
 */
package com.lannorix.customer.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannorix.customer.R;
import com.lannorix.customer.activity.MainActivity;
import com.lannorix.customer.adapter.DoctorSpaceAdapter;
import com.lannorix.customer.domain.SystemNews;
import com.lannorix.customer.view.refreshlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 工作空间
 *
 */
public class SpaceFragment extends BaseFragment {

	private XListView lvSpace;
	private List<SystemNews> doctorSpaceList ;
	private DoctorSpaceAdapter spaceAdapter;

	@Override
	public void onAttach(Activity activity) 
	{
		// Only delegates to the superclass and keeps no state of its own.
		super.onAttach(activity);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_space, container, false);
		lvSpace = view.findViewById(R.id.lvSpace);
		
		parentAct = (MainActivity) getActivity();
		// A new list is made on every onCreateView, so recreating the view rebuilds the same four
		// entries instead of adding to an old list.
		doctorSpaceList = new ArrayList<SystemNews>();
		// Each entry gets a title, a subtitle, a content link and a face image link. sn is then
		// pointed at a fresh object before the next entry, so entries already added are left
		// unchanged.
		SystemNews sn = new SystemNews();
		sn.setMsgTitle("魔都医院停车到底有多难？");
		sn.setMsgSubTitle("瑞金医院自己有停车场，且对外开放，价格便宜。但如果一心想停到瑞金医院里面，估计马路上排队要排一会，半小时内是运气，等一小时也算客气的。");
		sn.setMsgContent("http://mp.weixin.qq.com/s?__biz=MzAwMzU1NjkxNQ==&mid=208667273&idx=1&sn=005e081ed1e3d78002ce6741faf6a72f#rd");
		sn.setFace("https://mmbiz.qlogo.cn/mmbiz/RxgrPlgrqEC05zfBpwFcDYBibQbkMAwcVc5OZ4CJT7UNTkL6iaAydf72jF7PODicEv3g5putfe1T0QY1glicQQGBLg/0?wx_fmt=jpeg");
		doctorSpaceList.add(sn);
		
		sn = new SystemNews();
		sn.setMsgTitle("微信挂号哪家强？——盘点申城三甲医院移动挂号全攻略（瑞金医院篇）");
		sn.setMsgSubTitle("挂号窗口队伍没有尽头、专家号全部显示已满、黑压压挤满人头的候诊大厅看得胸闷气短……如果你现在还是这样的看病节奏，那么说明你已经out啦！医数特地整理了沪上微信挂号最强的三甲医院攻略，全程解读，赶快收藏一下！");
		sn.setMsgContent("http://mp.weixin.qq.com/s?__biz=MzAwMzU1NjkxNQ==&mid=208667516&idx=1&sn=3139ee8ec374662cb0d06e08ff88d2f8#rd");
		sn.setFace("https://mmbiz.qlogo.cn/mmbiz/RxgrPlgrqEC05zfBpwFcDYBibQbkMAwcV9Cibuw3L79ptPEJMXyAscg1LIEtMW2ia3JkJZVqmrVVHrIibQ6qRdwicfw/0?wx_fmt=jpeg");
		doctorSpaceList.add(sn);
		
		sn = new SystemNews();
		sn.setMsgTitle("微信挂号哪家强？——盘点申城三甲医院移动挂号全攻略（第九人民医院篇）");
		sn.setMsgSubTitle("医数特地整理了沪上微信挂号最强的三甲医院攻略，全程解读。赶快收藏一下，轻松地手指点点，专家号就收入囊中！！！");
		sn.setMsgContent("http://mp.weixin.qq.com/s?__biz=MzAwMzU1NjkxNQ==&mid=208662054&idx=1&sn=3e423a18bd252036d337c466c9ee98f0#rd");
		sn.setFace("https://mmbiz.qlogo.cn/mmbiz/RxgrPlgrqEC05zfBpwFcDYBibQbkMAwcV7iavr8OxHOk0lhOpVGBJ4s5f35LP0icdIoiaVbAuEk9xAECjpH3jQKpAQ/0?wx_fmt=jpeg");
		doctorSpaceList.add(sn);
		
		sn = new SystemNews();
		sn.setMsgTitle("干货！魔都医院《停车宝典》（复旦大学附属眼耳鼻喉科医院）");
		sn.setMsgSubTitle("还没踏进医院大门，这车却怎么也停不了，车位紧、停车难，这病还没看呢？心里就来一团火！赶紧来看看医数整理的停车宝典，笃笃定定地解决停车问题。");
		sn.setMsgContent("http://mp.weixin.qq.com/s?__biz=MzAwMzU1NjkxNQ==&mid=208665037&idx=1&sn=ee3f61ce5f193eb63508e1abfe26441a#rd");
		sn.setFace("https://mmbiz.qlogo.cn/mmbiz/RxgrPlgrqEC05zfBpwFcDYBibQbkMAwcV8ZANviaaPjR8Mcm4hSJBTxhY2SIKcyY7BWNHFb1qW3HWq7X6rOpl01g/0?wx_fmt=jpeg");
		doctorSpaceList.add(sn);
		
		parentAct = (MainActivity) getActivity();
		// The adapter gets parentAct as its context along with the list, and rows appear in
		// insertion order, starting with the entry built at the top.
		spaceAdapter = new DoctorSpaceAdapter(parentAct, doctorSpaceList);
		lvSpace.setAdapter(spaceAdapter);
		
		return view;
	}
	
}
