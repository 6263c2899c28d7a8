/*
 * Shows system news items as rows with a title, a subtitle and an image, and opens the detail
 * screen for the tapped item. Row views are cached in a Holder on the row's tag. A new click
 * listener is set on each bind, so a recycled row opens the item at its current position.
 */
package com.lannorix.customer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.activity.SystemNewsInfoActivity;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.domain.SystemNews;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.util.ViewUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 系统消息数据适配
 */
public class DoctorSpaceAdapter extends COBaseAdapter<SystemNews> {

	private Context mContext;

	private BitmapUtils bit;

	public DoctorSpaceAdapter(Context ctx, List<SystemNews> dataList) {
		super(dataList);
		mContext = ctx;

		// One image loader per adapter, shared by all rows.
		bit = new BitmapUtils(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			convertView = ViewUtil.buildView(R.layout.all_system_news_item);
			holder = new Holder();

			holder.ivNewsType = (ImageView) convertView
					.findViewById(R.id.ivNewsType);
			holder.tvNewsTitle = (TextView) convertView
					.findViewById(R.id.tvNewsTitle);
			holder.tvNewsDesc = (TextView) convertView
					.findViewById(R.id.tvNewsDesc);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		SystemNews news = getData(position);

		// 标题
		String title = news.getMsgTitle();
		if (ValueUtil.isStrNotEmpty(title)) {
			holder.tvNewsTitle.setText(title);
		} else {
			holder.tvNewsTitle.setText("");
		}

		// 内容
		String content = news.getMsgSubTitle();
		if (ValueUtil.isStrNotEmpty(content)) {
			holder.tvNewsDesc.setText(content);
		} else {
			holder.tvNewsDesc.setText("");
		}

		// 头像
		String face = news.getFace();
		// An empty face falls back to the default space image, so a reused row never keeps an old
		// picture; a non-empty value goes to the loader as it is, with no prefix added.
		if (ValueUtil.isStrNotEmpty(face)) {
			bit.display(holder.ivNewsType, face);
		} else {
			holder.ivNewsType.setImageResource(R.drawable.ifu_space_bg);
		}

		// Replacing the listener on every bind matters because the anonymous class captures the
		// final position, and an old listener would open the wrong item.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemNews msg = getData(position);

				// The item goes under the "userInfo" key, and the cast below requires the
				// adapter's context to be a BaseActivity.
				Bundle bundle = new Bundle();
				bundle.putSerializable("userInfo", msg);
				((BaseActivity) mContext).startCOActivity(
						SystemNewsInfoActivity.class, bundle);

			}
		});
		return convertView;
	}

	private class Holder {
		ImageView ivNewsType;

		TextView tvNewsTitle;
		TextView tvNewsDesc;

	}

}
