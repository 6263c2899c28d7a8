/*
 * Collects a hospital number, a bed number and a condition description, then asks the server to
 * link the logged-in user to the doctor passed in the launching Intent. onClick records one of six
 * description options, and checkData checks that a description exists before opening a
 * confirmation. doAttentionDoctor sends the request. On success, a final non-cancelable dialog
 * reopens DoctorInfoActivity with the same doctor.
 */
package com.lannorix.customer.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.AboutCustomerEntity;
import com.lannorix.customer.domain.Doctor;
import com.lannorix.customer.domain.UserInfo;
import com.lannorix.customer.domain.entity.AttentionEntity;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我要关注
 * 
 */
public class AddDoctorInfoActivity  extends BaseActivity implements View.OnClickListener
{
	@ViewInject(R.id.tvHospital)
	private TextView			tvHospital;
	@ViewInject(R.id.tvDepart)
	private TextView			tvDepart;
	@ViewInject(R.id.etHospitalNo)
	private EditText			etHospitalNo;
	@ViewInject(R.id.etBedNo)
	private EditText			etBedNo;

	@ViewInject(R.id.tv01)
	private TextView			tv01;
	@ViewInject(R.id.tv02)
	private TextView			tv02;
	@ViewInject(R.id.tv03)
	private TextView			tv03;
	@ViewInject(R.id.tv04)
	private TextView			tv04;
	@ViewInject(R.id.tv05)
	private TextView			tv05;
	@ViewInject(R.id.tv06)
	private TextView			tv06;
	@ViewInject(R.id.rlDesc)
	private RelativeLayout		rlDesc;
	@ViewInject(R.id.etDesc)
	private EditText			etDesc;
	@ViewInject(R.id.tvLength)
	private TextView			tvLength;

	private UserInfo				user;
	/**
	 * Stays null until an option is clicked; checkData tests for null before switching on it.
	 */
	private BundleKey.CustDesc	descType;

	private String				hospitalName;
	private String				departName;
	private String				hospitalNo;
	private String				bedNo;
	/**
	 * The description checkData submits; written by the option clicks, the text watcher and
	 * checkData, so the last writer wins.
	 */
	private String				desc;

	private String token;
	/**
	 * Read from the "doctorInfo" extra; if it is absent, doAttentionDoctor returns without sending
	 * anything.
	 */
	private Doctor	doctor;

	@Override
	protected void installViews()
	{
		setContentView(R.layout.activity_add_doctor_info);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.Edit, R.string.txt_into_group);
		activityList.add(AddDoctorInfoActivity.this);
	}

	@Override
	protected void registerEvents()
	{
		// The title bar's right button acts as the submit action.
		mTitleBar.setRightBtnOnClick(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				checkData();
			}
		});

		etDesc.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Trimmed on every edit, so the length label ignores leading and trailing spaces;
				// checkData later reads the same box untrimmed.
				desc = etDesc.getText().toString().trim();
				setLength();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		tv01.setOnClickListener(this);
		tv02.setOnClickListener(this);
		tv03.setOnClickListener(this);
		tv04.setOnClickListener(this);
		tv05.setOnClickListener(this);
		tv06.setOnClickListener(this);

		// The free-text area starts hidden; only the sixth option shows it.
		rlDesc.setVisibility(View.GONE);
	}

	@Override
	protected void initData()
	{
		Bundle bundle = getIntent().getExtras();
		if (ValueUtil.isNotEmpty(bundle))
		{
			doctor = (Doctor) bundle.getSerializable("doctorInfo");
			if(ValueUtil.isNotEmpty(doctor))
			{
				hospitalName = doctor.getHospital();
				departName = doctor.getDepartment();
			}
			
			// Each label is set only for a non-empty value, so a missing doctor or blank field
			// leaves the layout's own text.
			if (ValueUtil.isStrNotEmpty(hospitalName))
			{
				tvHospital.setText(hospitalName);
			}

			if (ValueUtil.isStrNotEmpty(departName))
			{
				tvDepart.setText(departName);
			}
		}

		token = (UserData.instance()).getLoginToken();
		user  = (UserData.instance()).getUser();
		// desc is still null here, so the label starts with a count of 0.
		setLength();
	}

	protected void checkData()
	{
		hospitalNo = etHospitalNo.getText().toString();
		bedNo = etBedNo.getText().toString();
		// With no option chosen, descType is null and the switch is skipped, so desc keeps
		// whatever the option clicks or the watcher left.
		if(descType != null)
		{
			switch(descType)
			{
				case others_6:
				{
					// For the free-text option the box is re-read without trimming, replacing the
					// trimmed copy the watcher stored.
					desc = etDesc.getText().toString();
				}break;
			}
		}
		
		if(ValueUtil.isStrEmpty(desc))
		{
			ToastHelper.showToast("请填写病情描述");
		}
		else
		{
			// Hospital and bed numbers go in exactly as typed and may be empty; only the
			// description is required.
			AboutCustomerEntity entity = new AboutCustomerEntity();
			entity.setHospitalNo(hospitalNo);
			entity.setBedNo(bedNo);
			entity.setDesc(desc);
			showConfirmAttentionDialog(entity);
		}
			

	}
	
	private void showConfirmAttentionDialog(final AboutCustomerEntity entity)
	{
		// Only the positive button sends the request; the negative one just closes the dialog.
		DialogUtils.showDialog(this, "确定要申请成为这位医生的病人吗？", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				doAttentionDoctor(entity);
			}
		}, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 关注医生
	 */
	protected void doAttentionDoctor(AboutCustomerEntity data)
	{
		// Returns silently when the token, doctor or user is missing, so neither a request nor the
		// wait dialog appears.
		if(ValueUtil.isStrEmpty(token) || ValueUtil.isEmpty(doctor) || ValueUtil.isEmpty(user))
			return;
		
		final AttentionEntity entity = new AttentionEntity();
		entity.setToken(token);
		// The doctor's code fills the qrcode field, while the hospital number below goes into
		// customerCode.
		entity.setQrcode(doctor.getDoctorEcode());
		entity.setMobile(user.getMobile());
		entity.setCustomerName(user.getRealName());
		entity.setHospital(doctor.getHospital());
		
		if(ValueUtil.isNotEmpty(data))
		{
			entity.setBedNo(data.getBedNo());
			entity.setCustomerDesc(data.getDesc());
			entity.setCustomerCode(data.getHospitalNo());
		}
		
		// Each outcome closes the wait dialog first. Success opens the final dialog, failure shows
		// the server's message, and loginAgain opens the login screen.
		dao.attentionDoctor(OperateCode.ATTENTION_DOCTOR, entity, new ResponseResultListener()
		{
			@Override
			public void onSuccess()
			{
				DialogUtils.dismissDialog();
				showConfirmDialog();
			}
			@Override
			public void onFailed(String message)
			{
				DialogUtils.dismissDialog();
				ToastHelper.showToast(message);
			}
			
			@Override
			public void loginAgain()
			{
				DialogUtils.dismissDialog();
				openLoginAct();
			}
		});
		
		// Opened after the request has been dispatched; the callbacks above are what close it.
		DialogUtils.waitDialog(this);
	}
	
	private void showConfirmDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("医数");
		builder.setMessage("提交成功，医生正在为您制定病程方案，请耐心等待。");
		// Not cancelable, so the confirm button, which leads to finishActivity, is the only way
		// out.
		builder.setCancelable(false);
		
		DialogInterface.OnClickListener confirm = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				finishActivity();
			}
		};
		
		builder.setPositiveButton(R.string.confirm, confirm);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Shows the description length through the txt_length format; null or empty counts as 0, and a
	 * trimmed "abc" shows 3. It is called from the watcher and initData only, so choosing a preset
	 * option does not change the count.
	 */
	private void setLength()
	{
		int length = 0;
		if (ValueUtil.isStrNotEmpty(desc))
			length = desc.length();
		tvLength.setText(String.format(ValueUtil.getString(R.string.txt_length), length));
	}
	
	private void finishActivity()
	{
		// Reopens the doctor screen under the same "doctorInfo" key this screen received the
		// doctor with, then closes this screen.
		Bundle bundle = new Bundle();
		bundle.putSerializable("doctorInfo", doctor);
		startCOActivity(DoctorInfoActivity.class, bundle);
		finish();
	}

	@Override
	protected void resumeData()
	{
		
	}

	@Override
	public void onClick(View v)
	{
		// Options 1 to 5 hide the text box and use a preset string as the description. Option 6
		// shows the box and clears desc, so checkData then reads whatever is typed there.
		switch (v.getId())
		{
			case R.id.tv01:
			{
				rlDesc.setVisibility(View.GONE);
				desc = ValueUtil.getString(R.string.txt_desc_1);
				descType = BundleKey.CustDesc.surgery_1;
			}
				break;
			case R.id.tv02:
			{
				rlDesc.setVisibility(View.GONE);
				desc = ValueUtil.getString(R.string.txt_desc_2);
				descType = BundleKey.CustDesc.arthritis_2;
			}
				break;
			case R.id.tv03:
			{
				rlDesc.setVisibility(View.GONE);
				desc = ValueUtil.getString(R.string.txt_desc_3);
				descType = BundleKey.CustDesc.lumbar_disc_3;
			}
				break;
			case R.id.tv04:
			{
				rlDesc.setVisibility(View.GONE);
				desc = ValueUtil.getString(R.string.txt_desc_4);
				descType = BundleKey.CustDesc.osteoporosis_4;
			}
				break;
			case R.id.tv05:
			{
				rlDesc.setVisibility(View.GONE);
				desc = ValueUtil.getString(R.string.txt_desc_5);
				descType = BundleKey.CustDesc.soft_tissue_5;
			}
				break;
			case R.id.tv06:
			{
				rlDesc.setVisibility(View.VISIBLE);
				desc = "";
				descType = BundleKey.CustDesc.others_6;
			}
				break;
		}
		// Runs after a case above has set descType, since only the six option views use this
		// listener.
		updateDescView();
	}

	private void updateDescView()
	{
		// Each case gives exactly one option single_choiced and the other five single_unchoice, so
		// the six views act as a radio group; descType must be non-null here.
		switch (descType)
		{
			case surgery_1:
			{
				tv01.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_choiced, 0, 0, 0);
				tv02.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv03.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv04.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv05.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv06.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
			}break;
			case arthritis_2:
			{
				tv01.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv02.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_choiced, 0, 0, 0);
				tv03.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv04.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv05.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv06.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
			}break;
			case lumbar_disc_3:
			{
				tv01.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv02.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv03.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_choiced, 0, 0, 0);
				tv04.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv05.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv06.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
			}break;
			case osteoporosis_4:
			{
				tv01.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv02.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv03.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv04.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_choiced, 0, 0, 0);
				tv05.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv06.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
			}break;
			case soft_tissue_5:
			{
				tv01.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv02.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv03.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv04.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv05.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_choiced, 0, 0, 0);
				tv06.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
			}break;
			case others_6:
			{
				tv01.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv02.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv03.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv04.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv05.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unchoice, 0, 0, 0);
				tv06.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_choiced, 0, 0, 0);
			}break;
		}
	}

}
