/*
 * Bottom tab item made of an icon and a label. setViewType fixes which of four tabs it is and sets
 * the normal icon and text. setSelect then swaps only the icon between that tab's normal drawable
 * and its "_down" drawable. The text never changes on selection.
 */
package com.lannorix.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.customer.R;

public class TabView extends LinearLayout {

	/**
	 * The four values match the four icon and label pairs chosen in setViewType.
	 */
	public enum TabType {home, doctor, patient, space};

	private LayoutInflater mInflater;
	private Context mContext;
	private TabType type;

	private ImageView ivTab;
	private TextView tvTab;

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.tab_view, this);
		ivTab = (ImageView) findViewById(R.id.ivTab);
		tvTab = (TextView) findViewById(R.id.tvTab);
	}

	/**
	 * Stores the type for later setSelect calls. Call this after inflation and before any
	 * selection change.
	 */
	public void setViewType(TabType tab) {
		type = tab;

		switch (type) {
		case home:
			ivTab.setImageResource(R.drawable.ic_home_page);
			tvTab.setText(R.string.txt_home_page);
			break;
		case doctor:
			ivTab.setImageResource(R.drawable.ic_my_doctor);
			tvTab.setText(R.string.txt_my_doctors);
			break;
		case patient:
			ivTab.setImageResource(R.drawable.ic_my_disease);
			tvTab.setText(R.string.txt_my_paints);
			break;
		case space:
			ivTab.setImageResource(R.drawable.ic_doctor_space);
			tvTab.setText(R.string.txt_space);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Relies on the type stored by setViewType. A switch on a null enum throws
	 * NullPointerException, so this must not run first.
	 */
	public void setSelect(boolean isSelect){
		
		switch (type) {
		case home:
			if (isSelect) {
				ivTab.setImageResource(R.drawable.ic_home_page_down);
			}else {
				ivTab.setImageResource(R.drawable.ic_home_page);
			}
			break;
		case doctor:
			if (isSelect) {
				ivTab.setImageResource(R.drawable.ic_my_doctor_down);
			}else {
				ivTab.setImageResource(R.drawable.ic_my_doctor);
			}
			break;
		case patient:
			if (isSelect) {
				ivTab.setImageResource(R.drawable.ic_my_disease_down);
			}else {
				ivTab.setImageResource(R.drawable.ic_my_disease);
			}
			break;
		case space:
			if (isSelect) {
				ivTab.setImageResource(R.drawable.ic_doctor_space_down);
			}else {
				ivTab.setImageResource(R.drawable.ic_doctor_space);
			}
			break;

		default:
			break;
		}
	}
}
