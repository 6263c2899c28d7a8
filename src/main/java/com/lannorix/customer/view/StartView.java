/*
 * Compound row showing an option title with two star icons. updateUI paints it from a
 * QuestionOption and its position, and the inner adapter applies the same rules to list rows built
 * from item_horizontal_list_view. Position 0 hides the first star. The option's selected flag
 * picks the filled or empty star image for both stars.
 */
package com.lannorix.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.adapter.COBaseAdapter;
import com.lannorix.customer.domain.QuestionOption;
import com.lannorix.customer.util.ViewUtil;

import java.util.List;

public class StartView extends LinearLayout{

	private LayoutInflater mInflater;
	private Context mContext;

	private TextView tvOptionTitle;
	private ImageView star1, star2;
	
	public StartView(Context context) {
		super(context);
		mContext = context;
		
		initView();
	}

	public StartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	/**
	 * Inflates item_start_view straight into this layout, so the star and title views exist before
	 * updateUI is called. Both constructors run this.
	 */
	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.item_start_view, this);
		
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		tvOptionTitle = (TextView) findViewById(R.id.tvOptionTitle);
	}
	
	public void updateUI(int position, QuestionOption option){
		// INVISIBLE rather than GONE keeps the first star's space, so a row at position 0 stays
		// aligned with the others. For example, position 0 shows only the second star.
		if(position == 0){
			star1.setVisibility(View.INVISIBLE);
		}else{
			star1.setVisibility(View.VISIBLE);
		}
		
		// The image is set on both stars even when the first is hidden, so it is already correct
		// if the same view is later updated at a nonzero position.
		if(option.isSelected()){
			star1.setImageResource(R.drawable.star_choiced);
			star2.setImageResource(R.drawable.star_choiced);
		}else{
			star1.setImageResource(R.drawable.star_unchoice);
			star2.setImageResource(R.drawable.star_unchoice);
		}
		
		tvOptionTitle.setText(option.getOptionText());
	}

	/**
	 * Adapter for QuestionOption items. It caches each row's views in a Holder stored as the
	 * convertView tag, and inflates a new row only when no view is passed in for reuse.
	 */
	private class HorizontalListViewAdapter extends COBaseAdapter<QuestionOption>{

		public HorizontalListViewAdapter(List<QuestionOption> dataList) {
			super(dataList);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			
			if(convertView == null){
				convertView = ViewUtil.buildView(R.layout.item_horizontal_list_view);
				
				holder = new Holder();
				holder.star1 = (ImageView) convertView.findViewById(R.id.star1);
				holder.star2 = (ImageView) convertView.findViewById(R.id.star2);
				holder.tvOptionTitle = (TextView) convertView.findViewById(R.id.tvOptionTitle);
				
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			
			QuestionOption option = getData(position);
			
			if(position == 0){
				holder.star1.setVisibility(View.INVISIBLE);
			}else{
				holder.star1.setVisibility(View.VISIBLE);
			}
			
			if(option.isSelected()){
				holder.star1.setImageResource(R.drawable.star_choiced);
				holder.star2.setImageResource(R.drawable.star_choiced);
			}else{
				holder.star1.setImageResource(R.drawable.star_unchoice);
				holder.star2.setImageResource(R.drawable.star_unchoice);
			}
			
			holder.tvOptionTitle.setText(option.getOptionText());
			
			return convertView;
		}
		
		private class Holder{
			ImageView star1, star2;
			TextView tvOptionTitle;
		}
	}
}
