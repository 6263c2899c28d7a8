/*
 * Shows a care template as a pager of points, one TemplateView per TemplatePoint, with a row of
 * stars marking the page in view. initData reads the template id and an optional pointId, and
 * getTemplateInfo requests the template. On success updateUI reads it from TemplateRecordData,
 * picks the starting page and builds the pager. A later intent to this activity, such as the one
 * sent after a form is submitted, updates pointId and reloads the template.
 */
package com.lannorix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannorix.customer.R;
import com.lannorix.customer.adapter.ViewPagerAdapter;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.AppManager;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.data.TemplateRecordData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.Template;
import com.lannorix.customer.domain.TemplatePoint;
import com.lannorix.customer.domain.entity.TemplateEntity;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.TemplateView;
import com.lannorix.customer.view.Titlebar.TitleSyle;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 病程详情
 */
public class TemplateInfoActivity extends BaseActivity {
	@ViewInject(R.id.viewpager)
	private ViewPager viewpager;
	@ViewInject(R.id.llStar)
	private LinearLayout llStar;

	/**
	 * Page in view; onPageSelected updates it, and it is kept across reloads.
	 */
	private int currentIndex=0;
	private int templateId=0;
	private int doctorId=0;
	private int pointId=0;
	private List<View> viewList;
	private ViewPagerAdapter adapter;
	private int formId=0;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_template_info);
		ViewUtils.inject(this);
		initTitleSyle(TitleSyle.LeftBtn, "病程详情");
		activityList.add(this);
	}

	@Override
	protected void registerEvents() {

	}
	
	@Override
	protected void initData() {
		Bundle bundle=getIntent().getExtras();
		if (!ValueUtil.isEmpty(bundle)) {
			// Without extras no request is made and the pager stays empty.
			templateId=bundle.getInt("userInfo");
			pointId=bundle.getInt("pointId");
			doctorId=AppManager.getDoctorId();
			getTemplateInfo(templateId);
		}
	}
	
	/**
	 * 获取后台配置的一个病程样板
	 * @param hospitalId医院id
	 */
	private void getTemplateInfo(int hospitalId){
		String token= UserData.instance().getLoginToken();
		if (!ValueUtil.isStrEmpty(token)) {
			TemplateEntity entity=new TemplateEntity();
			entity.setToken(token);
			// The id read from the "userInfo" extra is sent as the entity's ExtHospitalId;
			// doctorId is added only when nonzero.
			entity.setExtHospitalId(hospitalId);
			if (doctorId!=0) {
				entity.setDoctorId(doctorId);
			}
			dao.getTemplateInfo(OperateCode.TEMPLATE_INFO, entity, new ResponseResultListener() {
				@Override
				public void onSuccess() {
					DialogUtils.dismissDialog();
					updateUI();
				}
				@Override
				public void onFailed(String result) {
					DialogUtils.dismissDialog();
					ToastHelper.showToast(result);
				}
				@Override
				public void loginAgain() {
					DialogUtils.dismissDialog();
					openLoginAct();
				}
			});
			DialogUtils.waitDialog(this);
		}
	}
	
	/**
	 * 刷新UI
	 */
	protected void updateUI(){
		Template template = TemplateRecordData.getTemplateInfo();
		if (!ValueUtil.isEmpty(template)) {
			String title = template.getTemplateName();
			initTitleSyle(TitleSyle.LeftBtn, title);
			List<TemplatePoint> templateList=template.getTemplatePointList();
			if (!ValueUtil.isListEmpty(templateList)) {
				viewList=new ArrayList<View>();
				// Each point gets its own page, built in list order, so page i matches
				// templateList index i.
				int n=templateList.size();
				for (int i = 0; i < n; i++) {
					TemplatePoint tPoint = templateList.get(i);
					int pid = tPoint.getId();
					// pointId 0 selects the current point. The match applies only while
					// currentIndex is 0, so the first match wins and a nonzero page kept from an
					// earlier load is not overridden.
					if (pointId!=0&&pointId==pid&&currentIndex==0) {
						currentIndex=i;
					}else if (pointId==0&&BundleKey.PointStatus.current.getType().equals(tPoint.getPointStatus())&&currentIndex==0) {
						currentIndex=i;
					}
					TemplateView templateView = new TemplateView(this);
					templateView.updateUI(tPoint);
					viewList.add(templateView);
				}
				adapter = new ViewPagerAdapter(viewList);
				viewpager.setAdapter(adapter);
				viewpager.setCurrentItem(currentIndex);
				// Each page change updates currentIndex before the stars are redrawn, so the star
				// row follows the pager.
				viewpager.setOnPageChangeListener(new OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						currentIndex=position;
						initStarView();
					}
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
				initStarView();
			}
		}
	}
	
	/**
	 * 初始化星星
	 */
	private void initStarView(){
		// Rebuilds the whole row on every call. With 4 points and currentIndex 2, the third star
		// is drawn selected and the other three normal.
		int size=viewList.size();
		if (size>0) {
			llStar.removeAllViews();
			for (int i = 0; i < size; i++) {
				ImageView img=new ImageView(TemplateInfoActivity.this);
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(5, 0, 5, 0);
				if (i==currentIndex) {
					img.setImageResource(R.drawable.ic_star_select);
				}else {
					img.setImageResource(R.drawable.ic_star_normal);
				}
				img.setLayoutParams(lp);
				llStar.addView(img);
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle=intent.getExtras();
		if (bundle!=null) {
			// A new intent without "pointId" sets it to 0, which selects the point whose status is
			// current, unless a nonzero page is already held.
			pointId=bundle.getInt("pointId");
		}
		getTemplateInfo(templateId);
	}
	
	@Override
	protected void resumeData() {

	}
}
