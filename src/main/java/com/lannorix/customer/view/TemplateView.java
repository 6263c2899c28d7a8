/*
 * Card for one course point. updateUI fills the title, date and a list of links from a
 * TemplatePoint and uses the point's status to decide whether the card is enabled. The canCheck
 * flag it sets is shared with the inner adapter. The adapter reads it when binding rows, to choose
 * normal or gray colors and icons, and again on each row click. A click either opens the linked
 * form or notes screen or shows a message dialog. The stored point supplies the point id passed
 * along with each opened link.
 */
package com.lannorix.customer.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.activity.TemplateFormActivity;
import com.lannorix.customer.activity.TemplateNotesActivity;
import com.lannorix.customer.adapter.COBaseAdapter;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.AppManager;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.domain.TemplateLink;
import com.lannorix.customer.domain.TemplatePoint;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.util.ViewUtil;

import java.util.List;

public class TemplateView extends LinearLayout  {

	private LayoutInflater mInflater;
	private Context mContext;
	private Resources res;
	/**
	 * Starts true, so rows are enabled until a status marks the point as later.
	 */
	private boolean canCheck = true;

	private TextView tvTitle, tvDate;
	private LinearLayout llPoint;
	private ListView lvTemplates;
	private ImageView ivDate;
	
	private TemplateInfoAdapter adapter;
	
	private TemplatePoint point;

	public TemplateView(Context context) {
		super(context);
		initView(context);

	}

	public TemplateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.template_view, this);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		lvTemplates = (ListView) findViewById(R.id.lvTemplates);
		llPoint = (LinearLayout) findViewById(R.id.llPoint);
		tvDate = (TextView) findViewById(R.id.tvDate);
		ivDate = (ImageView) findViewById(R.id.ivDate);

		res = mContext.getResources();
	}

	/**
	 * A template that ValueUtil reports empty is ignored, and the view keeps its previous content.
	 * If the link list is empty, only point, title and date change; the previous adapter,
	 * background and canCheck stay as they were.
	 */
	public void updateUI(TemplatePoint template) {
		if (!ValueUtil.isEmpty(template)) {
			point = template;
			
			tvTitle.setText(template.getPointName());
			tvDate.setText(template.getPointDate());
			List<TemplateLink> linkList = template.getPointLinkList();
			if (!ValueUtil.isListEmpty(linkList)) {
				adapter = new TemplateInfoAdapter(linkList);
				lvTemplates.setAdapter(adapter);

				String status = template.getPointStatus();
				
				// Comparing from the constant side means a null status takes the enabled branch.
				if (BundleKey.PointStatus.later.getType().equals(status)) {
					llPoint.setBackgroundResource(R.drawable.corner_record_unclick_bg);
					canCheck = false;
					tvTitle.setTextColor(res.getColor(R.color.c8));
					tvDate.setTextColor(res.getColor(R.color.c8));
					ivDate.setImageResource(R.drawable.date_gray);
				}else {
					llPoint.setBackgroundResource(R.drawable.corner_record_bg);
					canCheck = true;
					tvTitle.setTextColor(res.getColor(R.color.c7));
					tvDate.setTextColor(res.getColor(R.color.c7));
					ivDate.setImageResource(R.drawable.date);
				}
			}
		}
	}
	
	protected void showMsgDialog() {
		DialogUtils.showDialog(mContext, "还未到此病程节点,不支持查看", 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}
				, null);
	}
	
	private class TemplateInfoAdapter extends
			COBaseAdapter<TemplateLink> {

		public TemplateInfoAdapter(List<TemplateLink> dataList) {
			super(dataList);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are reused, but their views are looked up on each bind because there is no
			// holder.
			if (convertView == null)
				convertView = ViewUtil.buildView(R.layout.item_record_row);

			ImageView img = (ImageView) convertView.findViewById(R.id.img);
			TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
			TextView tvScore = (TextView) convertView.findViewById(R.id.tvScore);
			
			// This is the default score visibility. Only form links (type "0") that have a score
			// show it; for example, score "85" is shown as "85分". An empty score hides the view
			// with GONE.
			tvScore.setVisibility(View.INVISIBLE);
			TemplateLink each = getData(position);
			String type = each.getLinkType();
			String title = each.getLinkTitle();

			if ("0".equals(type)) {
				String score = each.getScore();
				if (ValueUtil.isStrNotEmpty(score)) {
					tvScore.setText(score + "分");
					tvScore.setVisibility(View.VISIBLE);
				} else {
					tvScore.setVisibility(View.GONE);
				}
				if (canCheck) {
					img.setImageResource(R.drawable.form);
				}else {
					img.setImageResource(R.drawable.form_gray);
				}
			} else if ("1".equals(type)) {
				if (canCheck) {
					img.setImageResource(R.drawable.menzhen_konws);
				}else {
					img.setImageResource(R.drawable.menzhen_konws_gray);
				}
			}

			tvName.setText(title);
			if (canCheck) {
				tvName.setTextColor(res.getColor(R.color.c3));
				tvScore.setTextColor(res.getColor(R.color.c3));
			}else {
				tvName.setTextColor(res.getColor(R.color.c8));
				tvScore.setTextColor(res.getColor(R.color.c8));
			}
			
			// canCheck is read at click time, not when the listener was attached, so a later
			// updateUI changes how existing rows respond.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!canCheck) {
						showMsgDialog();
						return;
					} else {
						// Re-reads the item from the adapter by position and records the link's
						// own id in AppManager. It then passes the link id as "token", the title
						// as "userInfo" and the current point's id as "pointId".
						TemplateLink link = getData(position);
						String type = link.getLinkType();
						int linkId = link.getLinkId();
						String title = link.getLinkTitle();
						int linkPointId = link.getId();
						AppManager.setLinkPointId(linkPointId);
						
						Bundle bun = new Bundle();
						bun.putInt("token", linkId);
						bun.putString("userInfo",title);
						bun.putInt("pointId", point.getId());
						
						// The cast requires this view's context to be a BaseActivity; any other
						// context throws ClassCastException. A type other than "0" or "1" opens
						// nothing.
						if ("0".equals(type) ) {
							((BaseActivity)mContext).startCOActivity(TemplateFormActivity.class, bun);
						}else if ("1".equals(type)) {
							((BaseActivity)mContext).startCOActivity(TemplateNotesActivity.class, bun);
						}
					}
				}
			});

			return convertView;
		}

	}
}
