/*
 * Shows a follow-up plan's nodes as a swipeable gallery with one card per node. initData reads the
 * hospital and node ids from the launching intent, and requestTemplateInfo sends them with the
 * login token. On success, showTemplate reads the plan from TemplateRecordData and builds a
 * GalleryAdapter whose TemplateView cards are sized from the screen width captured in
 * registerEvents; it then chooses the first page. showPointStatus refreshes the status label and
 * step indicator whenever the selection changes, and onNewIntent repeats the request for a new
 * node id.
 */
package com.lannorix.customer.activity.template;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.activity.template.view.TemplateView;
import com.lannorix.customer.adapter.COBaseAdapter;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.data.TemplateRecordData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.Template;
import com.lannorix.customer.domain.TemplatePoint;
import com.lannorix.customer.domain.entity.TemplateEntity;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.comparam.AppManager;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.IfuUtils;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.lannorix.customer.widget.XGallery;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 治疗方案详情
 * 
 */
public class TemplateInfoActivity extends BaseActivity {
	// 随访方案
	private Template template;
	/**
	 * These annotated fields are filled by ViewUtils.inject in installViews and are null before
	 * that call.
	 */
	@ViewInject(R.id.gallery)
	private XGallery gallery;
	@ViewInject(R.id.tvPointStatus)
	private TextView pointStatusText;
	@ViewInject(R.id.llStar)
	private LinearLayout starLayout;
	@ViewInject(R.id.tvCenterCount)
	private TextView centerCountText;
	@ViewInject(R.id.tvLastCount)
	private TextView lastCountText;
	@ViewInject(R.id.tvFirstCount)
	private TextView firstCountText;
	@ViewInject(R.id.ivLastDian)
	private ImageView lastDotImage;
	@ViewInject(R.id.ivFirstDian)
	private ImageView firstDotImage;
	@ViewInject(R.id.tvTemplateTitle)
	private TextView titleText;

	/**
	 * Nodes of the plan on screen, replaced on each showTemplate; an index in this list is the
	 * same as a gallery position and a step-indicator position.
	 */
	private List<TemplatePoint> pointList;
	private GalleryAdapter galleryAdapter;
	/**
	 * Page the user last selected, or the index of the node named by pointId; it stays 0 when no
	 * node matches.
	 */
	int selectedIndex = 0;
	/**
	 * Read from the "userInfo" extra, sent as the external hospital id and passed to every card's
	 * bindPoint.
	 */
	private int hospitalId = 0;
	private int doctorId = 0;
	/**
	 * Node the screen should open on; 0 means none was requested.
	 */
	private int pointId = 0;
	/**
	 * Display width in pixels set in registerEvents; each card is built 60 pixels narrower than
	 * this.
	 */
	private int screenWidth = 0;
	private int pointCount = 0;

	@SuppressLint("InflateParams")
	private class GalleryAdapter extends COBaseAdapter<TemplatePoint> {

		public GalleryAdapter(List<TemplatePoint> list) {
			super(list);
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			TemplatePoint point = getData(index);
			// On a 1080-pixel-wide screen a card is 1020 pixels wide, and its height wraps its
			// content.
			int width = screenWidth - 60;
			TemplateView templateView = new TemplateView(TemplateInfoActivity.this, template);
			Gallery.LayoutParams lp = new Gallery.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			templateView.setLayoutParams(lp);
			templateView.bindPoint(point, hospitalId, template.getId());
			return templateView;
		}
	}

	/**
	 * A status that matches none of the three branches leaves the previous label unchanged, but
	 * the step indicator is always redrawn from pointCount and position.
	 */
	final void showPointStatus(int position) {
		TemplatePoint point = pointList.get(position);
		String status = point.getPointStatus();
		// Finished nodes and read-only nodes share the completed label.
		if (BundleKey.PointStatus.finished.getValue().equals(status) || BundleKey.PointStatus.onlyRead.getValue().equals(status)) {
			pointStatusText.setText("已完成随访节点");
		} else if (BundleKey.PointStatus.current.getValue().equals(status)) {
			pointStatusText.setText("当前随访节点");
		} else if (BundleKey.PointStatus.later.getValue().equals(status)) {
			pointStatusText.setText("未开始随访节点");
		}
		IfuUtils.updateStepIndicator(this, pointCount, position, firstCountText, firstDotImage, centerCountText, lastDotImage, lastCountText);
	}

	/**
	 * 获取随访方案详情
	 */
	private void requestTemplateInfo() {
		// Without a login token nothing is sent and no loading dialog appears.
		String loginToken = UserData.instance().getLoginToken();
		if (!ValueUtil.isStrEmpty(loginToken)) {
			TemplateEntity entity = new TemplateEntity();
			entity.setToken(loginToken);
			entity.setExtHospitalId(hospitalId);
			// A doctor id of 0 is treated as absent and is not sent.
			if (doctorId != 0) {
				entity.setDoctorId(doctorId);
			}
			dao.getTemplateInfo(OperateCode.TEMPLATE_INFO, entity, new ResponseResultListener() {

				@Override
				public void onSuccess() {
					// The callback carries no data; showTemplate reads the result from
					// TemplateRecordData.
					showTemplate();
				}

				@Override
				public void onFailed(String message) {
					ToastHelper.showToast(message);
				}

				@Override
				public void loginAgain() {
					openLoginAct();
				}

			});
			DialogUtils.showLoading(this);
		}
	}

	/**
	 * 显示随访方案
	 */
	protected void showTemplate() {
		// If the stored plan is null or empty, nothing on screen changes, not even the title.
		template = TemplateRecordData.getTemplateInfo();
		if (!ValueUtil.isEmpty(template)) {
			// Replaces the title set in installViews once a plan is available.
			initTitleSyle(Titlebar.TitleSyle.LeftBtn, "方案详情");
			if (ValueUtil.isStrNotEmpty(template.getTemplateName())) {
				titleText.setText(template.getTemplateName());
			}
			pointList = template.getTemplatePointList();
			if (!ValueUtil.isEmpty(pointList)) {
				pointCount = pointList.size();
				for (int i = 0; i < pointCount; i++) {
					int pointid = pointList.get(i).getId();
					// selectedIndex is only overwritten while it is 0, so a page the user already
					// swiped to is kept when onNewIntent re-requests without a new node id.
					if (pointId != 0 && pointId == pointid) {
						if (selectedIndex == 0) {
							selectedIndex = i;
						}
					}
				}

				// A node with current status takes priority over the requested node. With statuses
				// [finished, current, later] and pointId matching index 2, selectedIndex becomes
				// 2, but the gallery opens on index 1. Only the first current node counts.
				boolean isCurrent = false;
				int loction = 0;
				for (int i = 0; i < pointCount; i++) {
					TemplatePoint point = pointList.get(i);
					if (BundleKey.PointStatus.current.getValue().equals(point.getPointStatus())) {
						isCurrent = true;
						loction = i;
						break;
					}
				}
				if (pointCount > 0) {
					starLayout.setVisibility(View.VISIBLE);
				}

				// A new adapter and selection listener are installed on every call, so a refresh
				// from onNewIntent rebuilds every card.
				galleryAdapter = new GalleryAdapter(pointList);
				gallery.setAdapter(galleryAdapter);
				// 当前随访节点
				if (isCurrent) {
					gallery.setSelection(loction);
					showPointStatus(loction);
				} else {
					gallery.setSelection(selectedIndex);
					showPointStatus(selectedIndex);
				}

				gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
						selectedIndex = index;
						showPointStatus(selectedIndex);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
			}
		}
	}

	@Override
	protected void initData() {
		Bundle extras = getIntent().getExtras();
		if (!ValueUtil.isEmpty(extras)) {
			// Bundle.getInt returns 0 for a missing key, so an absent extra means hospital 0 or no
			// requested node. When the intent has no extras at all, no request is made.
			hospitalId = extras.getInt("userInfo");
			pointId = extras.getInt("pointId");
			doctorId = AppManager.getDoctorId();
			requestTemplateInfo();
		}
	}

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_template_info_gallery);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "病程详情");
		activityList.add(this);
	}

	/**
	 * 以新的节点id重新请求方案
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();
		if (extras != null) {
			pointId = extras.getInt("pointId");
			// Resetting to 0 lets the search in showTemplate take the new node; hospitalId and
			// doctorId keep their earlier values.
			selectedIndex = 0;
		}
		// The request runs even when the new intent has no extras, reusing the previous ids.
		requestTemplateInfo();
	}

	@Override
	protected void resumeData() {
	}

	@Override
	protected void registerEvents() {
		// The width is in pixels and must be set before the gallery asks for cards, because
		// getView subtracts 60 from it.
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		screenWidth = width;
	}
}
