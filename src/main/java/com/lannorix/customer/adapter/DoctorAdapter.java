/*
 * Renders doctor rows and opens a chat with the tapped doctor. getView caches the row's views in a
 * Holder kept as the view tag, fills them from the Doctor at the position, and stores that Doctor
 * in the holder. ViewUtils.inject wires the holder's annotated click method to the row's
 * send-message view. That click reads holder.doctor, so the chat gets the doctor last bound to
 * that row.
 */
package com.lannorix.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.activity.chat.ChatActivity;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.domain.Doctor;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.util.ViewUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 医生列表数据适配
 */
public class DoctorAdapter extends COBaseAdapter<Doctor> {

	/**
	 * Used for resources, for the image loader and for starting the chat screen.
	 */
	private Context mContext;

	private BitmapUtils bit;

	public DoctorAdapter(Context ctx, List<Doctor> dataList) {
		super(dataList);
		mContext = ctx;

		// One image loader per adapter, shared by all of its rows.
		bit = new BitmapUtils(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			convertView = ViewUtil.buildView(R.layout.all_doctor_item);
			holder = new Holder();

			holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvSex = (TextView) convertView.findViewById(R.id.tvSex);
			holder.tvHospital = (TextView) convertView
					.findViewById(R.id.tvHospital);
			holder.tvIntroduce = (TextView) convertView
					.findViewById(R.id.tvIntroduce);
			holder.tvSendMsg = (TextView) convertView
					.findViewById(R.id.tvSendMsg);
			holder.tvPosition = (TextView) convertView
					.findViewById(R.id.tvPosition);
			holder.tvStatus = (TextView) convertView
					.findViewById(R.id.tvStatus);
			holder.ivStatus = (ImageView) convertView
					.findViewById(R.id.ivStatus);
			// The holder rides on the row as its tag, so recycled rows skip the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ViewUtils.inject(holder, convertView);

		Doctor data = getData(position);
		// Refreshed on every bind, since a recycled row's holder still points at its previous
		// doctor until this line runs.
		holder.doctor = data;
		// 姓名
		String name = data.getDoctorName();
		// Every text field is set on both branches, so a reused row never keeps the previous
		// doctor's text; a missing name falls back to the generic label 医生.
		if (ValueUtil.isStrNotEmpty(name)) {
			holder.tvName.setText(name);
		} else {
			holder.tvName.setText("医生");
		}

		// 性别
		String sex = data.getSex();
		// Only the WOMAN type shows 女; any other value, including null, shows 男.
		if(BundleKey.SexType.WOMAN.getType().equals(sex)){
			sex = "女";
		}else{
			sex = "男";
		}
		holder.tvSex.setText(sex);
		
		// 职位
		String pos = data.getPosition();
		if(ValueUtil.isStrNotEmpty(pos)){
			holder.tvPosition.setText(pos);
		}else{
			holder.tvPosition.setText("");
		}
		
		// 医院
		String hospital = data.getHospital();
		if(ValueUtil.isStrNotEmpty(hospital)){
			holder.tvHospital.setText(hospital);
		}else{
			holder.tvHospital.setText("");
		}
		
		// 描述
		String desc = data.getDoctorDesc();
		if(ValueUtil.isStrNotEmpty(desc)){
			holder.tvIntroduce.setText(desc);
		}else{
			holder.tvIntroduce.setText("");
		}
		
		// 头像
		String face = data.getFace();
		if(ValueUtil.isStrNotEmpty(face)){
			// A face value with no "http" in it is treated as a relative path and gets the fixed
			// server prefix, so "img/a.png" becomes the prefix followed by "img/a.png".
			if(!face.contains("http")){
				face = "http://api.clinic.example/" + face;
			}
			bit.display(holder.ivHead, face);
		}else{
			holder.ivHead.setImageResource(R.drawable.doctor_default_head);
		}
		
		// 认证信息
		String status = data.getStatus();
		// Only the CertifySuccess status gets the certified icon; anything else, including null,
		// gets the uncertified one.
		if(BundleKey.CertifyStatus.CertifySuccess.getType().equals(status)){
			holder.ivStatus.setImageResource(R.drawable.has_certify);
		}else{
			holder.ivStatus.setImageResource(R.drawable.un_certify);
		}
		
		// 客户分组标识
		String customerStatus = data.getCustomerStatus();
		if(BundleKey.CustomerStatus.CustomerGroup.getType().equals(customerStatus)){
			// INVISIBLE keeps the label's space, so rows line up whether or not the tag shows.
			holder.tvStatus.setVisibility(View.INVISIBLE);
		}else{
			holder.tvStatus.setVisibility(View.VISIBLE);
		}
		
		Resources res = mContext.getResources();
		
		// The send button's text, background and left icon are set again on every bind; the icon
		// is drawn at its intrinsic size.
		holder.tvSendMsg.setText(ValueUtil.getString(R.string.txt_send_msg));
		holder.tvSendMsg
				.setBackgroundResource(R.drawable.btn_msg_selector);
		Drawable drawable = res.getDrawable(R.drawable.msg);
		holder.tvSendMsg.setCompoundDrawablesWithIntrinsicBounds(drawable,
				null, null, null);

		return convertView;
	}

	private class Holder {
		ImageView ivHead;
		ImageView ivStatus;

		TextView tvName;
		TextView tvSex;
		TextView tvPosition;
		TextView tvHospital;
		TextView tvIntroduce;
		TextView tvStatus;

		TextView tvSendMsg;

		Doctor doctor;

		@OnClick(R.id.tvSendMsg)
		public void onClickSenderMessage(View view) {
			// The doctor goes to ChatActivity as the "doctorInfo" extra, which needs Doctor to be
			// Serializable or Parcelable for putExtra to accept it.
			Intent intent = new Intent(mContext, ChatActivity.class);
			intent.putExtra("doctorInfo", doctor);
			mContext.startActivity(intent);
		}

	}

}
