/*
 * Shows follow-up records as rows listing the doctor's name and position, the department, the
 * hospital, the customer code and the bed number. Views are looked up once per row and kept in a
 * Holder on its tag. Every text is set again on each bind, so recycled rows show only the current
 * record.
 */
package com.lannorix.customer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.domain.TemplateRecord;
import com.lannorix.customer.util.ViewUtil;

import java.util.List;

/**
 * 随访列表数据适配
 */
public class TemplateAdapter extends COBaseAdapter<TemplateRecord> {

	public TemplateAdapter(List<TemplateRecord> dataList) {
		super(dataList);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			convertView = ViewUtil.buildView(R.layout.item_template);
			holder = new Holder();

			holder.tvDoctorName = (TextView) convertView
					.findViewById(R.id.tvDoctorName);
			holder.tvDepartment = (TextView) convertView
					.findViewById(R.id.tvDepartment);
			holder.tvHospital = (TextView) convertView
					.findViewById(R.id.tvHospital);
			holder.tvHospitalNO = (TextView) convertView
					.findViewById(R.id.tvHospitalNO);
			holder.tvBedNO = (TextView) convertView.findViewById(R.id.tvBedNO);
			
			holder.imgRedPoint = (ImageView) convertView.findViewById(R.id.imgRedPoint);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		TemplateRecord template = getData(position);

		// Name and position share one view, joined by three spaces.
		holder.tvDoctorName.setText(template.getDoctorName() + "   " + template.getPosition());
		holder.tvDepartment.setText(template.getDepartment());
		holder.tvHospital.setText(template.getHospital());
		holder.tvHospitalNO.setText(template.getCustomerCode());
		holder.tvBedNO.setText(template.getBedNo());
		// The red point is hidden on every bind; INVISIBLE keeps its space, so the row's layout
		// does not shift.
		holder.imgRedPoint.setVisibility(View.INVISIBLE);
		
		return convertView;
	}

	private class Holder {
	
		TextView tvDepartment;
		TextView tvHospital;
		TextView tvHospitalNO;
		TextView tvBedNO;
		TextView tvDoctorName;
		
		ImageView imgRedPoint;
	}
}
