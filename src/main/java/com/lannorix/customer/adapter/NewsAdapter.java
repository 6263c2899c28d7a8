/*
 * Lists system news rows and routes a tap to one of two screens by message type. getView fills the
 * title, the subtitle and a type icon into a cached Holder and sets a fresh click listener tied to
 * the row's position. The listener ignores items with empty content and sends system-style
 * messages to openSystemNews, which passes the whole item. Survey and customer-notice types go to
 * openTemplateInfoAct, which parses the content as JSON and passes values taken from it.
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
import com.lannorix.customer.activity.TemplateInfoActivity;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.AppManager;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.domain.SystemNews;
import com.lannorix.customer.domain.entity.MsgCustomer;
import com.lannorix.customer.http.receiver.JsonParseData;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.util.ViewUtil;

import java.util.List;

public class NewsAdapter extends COBaseAdapter<SystemNews> {

	private Context mContext;

	public NewsAdapter(Context ctx, List<SystemNews> dataList) {
		super(dataList);
		mContext = ctx;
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
		String type = news.getMsgType();
		// Only the SysMsg type gets the space image; every other type, including null, gets the
		// doctor icon.
		if(BundleKey.MsgNewsType.SysMsg.getType().equals(type)){
			holder.ivNewsType.setImageResource(R.drawable.ifu_space_bg);
		}else{
			holder.ivNewsType.setImageResource(R.drawable.news_doctor_icon);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is fetched again at click time by the captured position, not taken from
				// the bind.
				SystemNews msg = getData(position);
				
				String type = msg.getMsgType();
				String content = msg.getMsgContent();
				// The empty-content check comes before the type dispatch, so even a system message
				// with no content opens nothing.
				if(ValueUtil.isStrEmpty(content)){
					return ;
				}
				if(BundleKey.MsgNewsType.SysMsg.getType().equals(type)){
					openSystemNews(msg);
				}else if(BundleKey.MsgNewsType.SysCuMsg.getType().equals(type)){
					openSystemNews(msg);
				}else if(BundleKey.MsgNewsType.SysSurvey.getType().equals(type)){
					openTemplateInfoAct(content);
				}else if(BundleKey.MsgNewsType.ReCuGrouped.getType().equals(type)){
					openTemplateInfoAct(content);
				}else if(BundleKey.MsgNewsType.ReCuNote.getType().equals(type)){
					openTemplateInfoAct(content);
				}else if(BundleKey.MsgNewsType.ReCuOPTime.getType().equals(type)){
					
				}else if(BundleKey.MsgNewsType.ReCuRecord.getType().equals(type)){
					
				}else if(BundleKey.MsgNewsType.ChartMesg.getType().equals(type)){
					
				}else{
					// Unknown types, including null, fall back to the system news screen.
					openSystemNews(msg);
				}
				
			}
		});
		return convertView;
	}
	
	protected void openSystemNews(SystemNews msg) {
		// An empty item is skipped; the context must be a BaseActivity for the cast below to
		// succeed.
		if (!ValueUtil.isEmpty(msg)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("userInfo", msg);
			((BaseActivity)mContext).startCOActivity(SystemNewsInfoActivity.class, bundle);
		}
		
	}
	
	protected void openTemplateInfoAct(String content) {
		
		// The message content is parsed as JSON, and the resulting MsgCustomer supplies the values
		// passed on below.
		MsgCustomer msgCu = JsonParseData.instance().parseMsgCustomer(content);
		
		Bundle bundle = new Bundle();
		// The int from getCustomerExtHosp goes under "userInfo", the same key that openSystemNews
		// uses for a whole SystemNews object.
		bundle.putInt("userInfo", msgCu.getCustomerExtHosp());
		bundle.putInt("pointId", msgCu.getPointId());
		
		// The doctor id is stored in AppManager before the activity starts, so it is already set
		// when TemplateInfoActivity launches.
		AppManager.setDoctorId(msgCu.getDoctor());
		
		((BaseActivity)mContext).startCOActivity(TemplateInfoActivity.class, bundle);
	}


	private class Holder {
		ImageView ivNewsType;

		TextView tvNewsTitle;
		TextView tvNewsDesc;

	}

}
