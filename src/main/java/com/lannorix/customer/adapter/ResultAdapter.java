/*
 * Renders questionnaire results as one row per Question, working directly on the list it was given
 * rather than through COBaseAdapter. For a star-type question, updateStarView reduces the options
 * to the even-indexed ones, and they are shown through a HorizontalListViewAdapter1 in a
 * horizontal list. Other types get one FormResultView per option in a vertical layout. Rows are
 * recycled through a Holder kept on the view's tag.
 */
package com.lannorix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.domain.Question;
import com.lannorix.customer.domain.QuestionOption;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.FormResultView;
import com.lannorix.customer.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷结果数据适配
 */
public class ResultAdapter extends BaseAdapter {

	private Context ctx;

	/**
	 * The caller's list reference is kept as it is, and getCount and getItem read it directly.
	 */
	private List<Question> dataList;
	private LayoutInflater inflater;

	public ResultAdapter(Context context, List<Question> list) {

		this.ctx = context;
		this.dataList = list;

		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids follow the list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			// Inflated only when the list view has no recycled row to hand over.
			convertView = inflater.inflate(R.layout.adapter_result, null);
			holder = new Holder();
			holder.tvQuestionTitle = (TextView) convertView
					.findViewById(R.id.tvQuestionTitle);
			holder.llOption = (LinearLayout) convertView
					.findViewById(R.id.llOption);
			holder.lvStar = (HorizontalListView) convertView
					.findViewById(R.id.lvStar);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Question question = dataList.get(position);

		holder.tvQuestionTitle.setText((question.getQuestionCode() + "、 ")
				+ question.getQuestionTitle());

		List<QuestionOption> optionList = question.getOptionList();

		if (ValueUtil.isListNotEmpty(optionList)) {

			// Old option views are cleared before this question's options are added. Without
			// options, both areas are hidden below.
			holder.llOption.removeAllViews();

			String type = question.getQuestionType();
			if (BundleKey.QuestionType.StarAnswer.getType().equals(type)) {

				holder.llOption.setVisibility(View.GONE);
				holder.lvStar.setVisibility(View.VISIBLE);

				// updateStarView rewrites the selected flags on the question's own option objects,
				// so the Question list carries the star state after binding.
				List<QuestionOption> list = updateStarView(optionList);
				if (ValueUtil.isListNotEmpty(list)) {

					// A new star adapter is built on every bind, so a recycled row shows the
					// current question's stars.
					holder.lvStar
							.setAdapter(new HorizontalListViewAdapter1(ctx, list));
				}

			} else {

				holder.llOption.setVisibility(View.VISIBLE);
				holder.lvStar.setVisibility(View.GONE);

				// One FormResultView per option, in list order, is added into llOption, which was
				// emptied above.
				for (QuestionOption each : optionList) {

					FormResultView view = new FormResultView(ctx);
					view.setData(each);
					holder.llOption.addView(view);

				}
			}
		} else {
			// Both areas are hidden together, so a recycled row shows nothing of its previous
			// question.
			holder.llOption.setVisibility(View.GONE);
			holder.lvStar.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Keeps the even-indexed options as stars and rewrites their selected flag in place. A star is
	 * on when its index is at most the last selected index. Everything is off when nothing is
	 * selected. With 5 options and option 3 selected, stars 0 and 2 are on and 4 is off.
	 */
	private List<QuestionOption> updateStarView(List<QuestionOption> optionList) {
		int length = optionList.size();
		int selectId = -1;
		List<QuestionOption> list = new ArrayList<QuestionOption>();
		for (int i = 0; i < length; i++) {
			QuestionOption option = optionList.get(i);
			if (option.isSelected()) {
				selectId = i;
			}
		}

		for (int i = 0; i < length; i++) {
			if (i % 2 == 0) {
				QuestionOption option = optionList.get(i);
				
				if(i <= selectId){
					option.setSelected(true);
				}else{
					option.setSelected(false);
				}
				list.add(option);
			}
		}
		return list;
	}

	private class Holder {
		TextView tvQuestionTitle;
		LinearLayout llOption;
		HorizontalListView lvStar;

	}

}
