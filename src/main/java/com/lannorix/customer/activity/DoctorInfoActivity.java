/*
 * Shows one doctor's profile, passed in under the "doctorInfo" extra, and lets the user ask to
 * join that doctor's group. initData copies the Serializable Doctor into `info` and fills each
 * text view only when its value is non-empty, so blank fields keep the layout's default text.
 * Tapping the group row runs checkDoctorCanAttention. It compares the id in `info` with
 * DoctorData's my-doctors list, then either shows a toast or passes the same Doctor on to
 * AddDoctorInfoActivity.
 */
package com.lannorix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.data.DoctorData;
import com.lannorix.customer.domain.Doctor;
import com.lannorix.customer.util.ImageUtils;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 医生信息界面
 */
public class DoctorInfoActivity extends BaseActivity {

	@ViewInject(R.id.ivHeadIcon)
	private ImageView ivHeadIcon;
	@ViewInject(R.id.tvName)
	private TextView tvName;
	@ViewInject(R.id.tvSex)
	private TextView tvSex;
	@ViewInject(R.id.tvPosition)
	private TextView tvPosition;
	@ViewInject(R.id.tvHospital)
	private TextView tvHospital;
	@ViewInject(R.id.tvDesc)
	private TextView tvDesc;
	@ViewInject(R.id.tvGroup)
	private TextView tvGroup;
	
	/**
	 * Set only in initData from the intent extras; checkDoctorCanAttention and openAddInfoAct read
	 * it afterwards.
	 */
	private Doctor info;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_doctor_info);
		// Must follow setContentView, because xUtils resolves each @ViewInject id against the
		// inflated layout; injecting earlier would leave the view fields null.
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.txt_doctor_info);
		activityList.add(this);
	}

	@Override
	protected void registerEvents() {
		tvGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkDoctorCanAttention();
			}
		});
	}
	
	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (!ValueUtil.isEmpty(bundle)) {
			info = (Doctor) bundle.getSerializable("doctorInfo");
			if (!ValueUtil.isEmpty(info)) {
				String head = info.getFace();
				if (ValueUtil.isStrNotEmpty(head)) {
					// A failure while loading the avatar is only logged, so the remaining fields
					// are still filled.
					try {
						ImageUtils.loadImageByPath(ivHeadIcon, head);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				String name = info.getDoctorName();
				if (ValueUtil.isStrNotEmpty(name)) {
					tvName.setText(name);
				}
				String sex = info.getSex();
				if (ValueUtil.isStrNotEmpty(sex)) {
					// Any non-empty sex value other than the WOMAN code, including unknown codes,
					// is shown as male; an empty value leaves the text view untouched.
					if (BundleKey.SexType.WOMAN.getType().equals(sex)) {
						tvSex.setText(R.string.txt_woman);
					} else {
						tvSex.setText(R.string.txt_man);
					}
				}
				String position = info.getPosition();
				if (ValueUtil.isStrNotEmpty(position)) {
					tvPosition.setText(position);
				}
				String hospital = info.getHospital();
				if (ValueUtil.isStrNotEmpty(hospital)) {
					tvHospital.setText(hospital);
				}
				String desc = info.getDoctorDesc();
				if (ValueUtil.isStrNotEmpty(desc)) {
					tvDesc.setText(desc);
				}
			}
		}
	}
	
	
	/**
	 * Scans the whole list and sets the flag on any id match; e.g. for doctor id 12 and my-doctor
	 * ids [5, 12] the toast is shown and no screen opens.
	 */
	protected void checkDoctorCanAttention() {
		boolean isMyDoctor = false;
		int doctorId = info.getId();
		List<Doctor> myDoctorList = DoctorData.getMyDoctorsList();
		for (Doctor each : myDoctorList) {
			int eid = each.getId();
			if (eid == doctorId) {
				isMyDoctor = true;
			}
		}
		if (isMyDoctor) {
			ToastHelper.showToast("该医生已经是您的主治医生了,无需申请入组");
			return;
		} else {
			openAddInfoAct();
		}
	}

	protected void openAddInfoAct() {
		if (!ValueUtil.isEmpty(info)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("doctorInfo", info);
			// Forwards the same Doctor under the same "doctorInfo" key this screen reads, with
			// request code 1.
			startCOActivityForResult(AddDoctorInfoActivity.class, bundle, 1);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void resumeData() {

	}
}
