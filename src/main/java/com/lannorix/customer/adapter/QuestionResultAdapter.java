/*
 * Renders answered questionnaire questions, one row per Question, showing its code and title.
 * Star-type questions show one star image per option, filled up to the last selected option, under
 * a caption built from the even-indexed option texts. Other types show one FormResultView per
 * option. Rows are recycled through a Holder stored as the view tag, so each bind clears the old
 * child views before adding new ones.
 */
package com.lannorix.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.domain.Question;
import com.lannorix.customer.domain.QuestionOption;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.util.ViewUtil;
import com.lannorix.customer.view.FormResultView;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷数据适配
 */
public class QuestionResultAdapter extends COBaseAdapter<Question> {

	/**
	 * Needed to create the star images and the FormResultView children at bind time.
	 */
	private Context ctx;

	public QuestionResultAdapter(Context context, List<Question> dataList) {
		super(dataList);
		ctx = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = ViewUtil.buildView(R.layout.adapter_question_result);
			holder = new Holder();
			holder.tvQuestionTitle = (TextView) convertView
					.findViewById(R.id.tvQuestionTitle);
			holder.llOption = (LinearLayout) convertView
					.findViewById(R.id.llOption);
			holder.llStar = (LinearLayout) convertView
					.findViewById(R.id.llStar);
			holder.imgStar = (LinearLayout) convertView
					.findViewById(R.id.imgStar);
			holder.tvStar = (TextView) convertView.findViewById(R.id.tvStar);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Question question = getData(position);

		// The title reads as the code, then "、 ", then the title text, so code 3 with title
		// "Sleep" gives "3、 Sleep".
		holder.tvQuestionTitle.setText((question.getQuestionCode() + "、 ")
				+ question.getQuestionTitle());

		List<QuestionOption> optionList = question.getOptionList();

		// With no options, both areas are hidden, so a reused row shows nothing of its last
		// question.
		if (ValueUtil.isListNotEmpty(optionList)) {

			String type = question.getQuestionType();
			if (BundleKey.QuestionType.StarAnswer.getType().equals(type)) {

				// Each branch shows one area and hides the other, so a recycled row never shows
				// both.
				holder.llOption.setVisibility(View.GONE);
				holder.llStar.setVisibility(View.VISIBLE);

				if (ValueUtil.isListNotEmpty(optionList)) {

					// Cleared first, so a recycled row does not keep stars from its previous
					// question.
					holder.imgStar.removeAllViews();
					String title = "";
					int selectId = getSelectStar(optionList);
					int length = optionList.size();
					for (int i = 0; i < length; i++) {
						QuestionOption option = optionList.get(i);
						// Only even-indexed option texts go into the caption, each followed by two
						// spaces, so options A, B, C, D, E give "A  C  E  ".
						if (i % 2 == 0) {
							title += option.getOptionText() + "  ";
						}
						ImageView star = new ImageView(ctx);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// Each star gets a 10-pixel left margin; setMargins takes raw pixels.
						lp.setMargins(10, 0, 0, 0);
						star.setLayoutParams(lp);
						
						// With 5 options and option 2 selected, stars 0 to 2 are filled and stars
						// 3 and 4 are empty; with none selected, selectId is -1 and every star is
						// empty.
						if(i > selectId){
							star.setImageResource(R.drawable.star_unchoice);
						}else{
							star.setImageResource(R.drawable.star_choiced);
						}
						holder.imgStar.addView(star);
					}
					holder.tvStar.setText(title);

				}

			} else {

				holder.llOption.setVisibility(View.VISIBLE);
				holder.llStar.setVisibility(View.GONE);

				// Cleared so that options from an earlier question are not left in a reused row.
				holder.llOption.removeAllViews();
				for (QuestionOption each : optionList) {

					FormResultView view = new FormResultView(ctx);
					view.setData(each);
					holder.llOption.addView(view);

				}
			}
		} else {
			holder.llOption.setVisibility(View.GONE);
			holder.llStar.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Returns the index of the last selected option, or -1 when nothing is selected, so an
	 * unanswered star question shows no filled star.
	 */
	private int getSelectStar(List<QuestionOption> optionList) {
		int length = optionList.size();
		int selectId = -1;
		for (int i = 0; i < length; i++) {
			QuestionOption option = optionList.get(i);
			// When several options are selected, the later one wins, so the highest selected index
			// is returned.
			if (option.isSelected()) {
				selectId = i;
			}
		}
		
		return selectId;
	}

	private List<QuestionOption> updateStarView(List<QuestionOption> optionList) {
		int length = optionList.size();
		int selectId = 0;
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
				
				if(i <= selectId && selectId !=0){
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
		TextView tvStar;
		LinearLayout llOption;
		LinearLayout llStar;
		LinearLayout imgStar;

	}

}
