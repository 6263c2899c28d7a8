/*
 * Renders one answer option as a row of title text plus an image that shows whether the option was
 * chosen, inflating its layout into itself from either constructor. setData copies an option's
 * text and selection flag into that row. A nested adapter draws the same kind of row for each
 * option in a list, using a separate item layout and looking up its views on every getView call.
 */
package com.lannorix.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.adapter.COBaseAdapter;
import com.lannorix.customer.domain.QuestionOption;
import com.lannorix.customer.util.ViewUtil;

import java.util.List;

public class FormResultView extends LinearLayout {
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageView ivSelect;
	private TextView tvTitle;
	private ListView lvOption;
	private List<QuestionOption> optionList;
	private LinearLayout layout;
	
	public FormResultView(Context context) {
		super(context);
		this.mContext=context;
		initView();
	}
	public FormResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext=context;
		initView();
	}

	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		// Inflating with this as the root attaches the layout's children directly, so the
		// findViewById calls below search within this view.
		mInflater.inflate(R.layout.item_form_result_view, this);
		ivSelect = (ImageView) findViewById(R.id.ivSelect);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		lvOption = (ListView) findViewById(R.id.lvOption);
		layout = (LinearLayout) findViewById(R.id.layout);
	}

	/**
	 * data must be non-null; a selected option gets the single_choiced image, and any other gets
	 * single_unchoice.
	 */
	public void setData(QuestionOption data) {
		tvTitle.setText(data.getOptionText());
		boolean isSelect = data.isSelected();// 是否被选中
		if (isSelect) {
			ivSelect.setImageResource(R.drawable.single_choiced);
		} else {
			ivSelect.setImageResource(R.drawable.single_unchoice);
		}
	}

	private class QuestionAdapter extends COBaseAdapter<QuestionOption> {
		public QuestionAdapter(List<QuestionOption> dataList) {
			super(dataList);
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Recycled rows are reused as they are; their child views are looked up again on
				// each call rather than kept in a tag.
				convertView=ViewUtil.buildView(R.layout.item_question_view);
			}
			ImageView ivSelect  = (ImageView) convertView.findViewById(R.id.ivSelect);
			TextView  tvTitle  = (TextView) convertView.findViewById(R.id.tvTitle);
			QuestionOption	 data = getData(position);
			tvTitle.setText(data.getOptionText());
			boolean isSelect = data.isSelected();// 是否被选中
			if (isSelect) {
				ivSelect.setImageResource(R.drawable.single_choiced);
			} else {
				ivSelect.setImageResource(R.drawable.single_unchoice);
			}
			return convertView;
		}
	}
}
