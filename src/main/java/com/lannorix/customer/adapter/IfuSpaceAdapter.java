/*
 * Lists space messages with title, subtitle, picture, relative time and an unread marker,
 * recycling rows through a Holder tag. Tapping a row opens IfuSpaceInfoActivity with the bean and,
 * if the message is unread and a login token exists, sends a MSG_STATUS request carrying the id,
 * the adapter's type and the token. Only on success is the local status changed and the list
 * refreshed, which hides the marker. Tapping requires the context to be a BaseActivity.
 */
package com.lannorix.customer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.toolslib.utils.DateUtils;
import com.lannorix.customer.R;
import com.lannorix.customer.activity.ifuspace.IfuSpaceInfoActivity;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.entity.MsgStatusEntity;
import com.lannorix.customer.domain.space.IfuSpaceBean;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.http.send.BasicRequestDao;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.util.ViewUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class IfuSpaceAdapter extends COBaseAdapter<IfuSpaceBean> {

	Context mContext;
	/**
	 * One value for the whole adapter, sent as a string with every read-status request.
	 */
	private int type;
	private BitmapUtils bit;

	public IfuSpaceAdapter(Context context, List<IfuSpaceBean> datas, int type) {
		super(datas);
		this.mContext = context;
		this.type = type;
		bit = new BitmapUtils(mContext);
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewgroup) {
		Holder holder;
		if (view == null) {
			view = ViewUtil.inflate(R.layout.adapter_space_item);
			holder = new Holder();
			holder.ivSpaceType = (ImageView) view
					.findViewById(R.id.ivSpaceType);
			holder.ivMsgShow = (ImageView) view.findViewById(R.id.ivMsgShow);
			holder.tvSpaceTitle = (TextView) view
					.findViewById(R.id.tvSpaceTitle);
			holder.tvSpaceDesc = (TextView) view.findViewById(R.id.tvSpaceDesc);
			holder.tvSpaceTime = (TextView) view.findViewById(R.id.tvSpaceTime);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		IfuSpaceBean bean = getData(i);
		String title = bean.getTitle();
		if (ValueUtil.isNotEmpty(title)) {
			holder.tvSpaceTitle.setText(title);
		} else {
			holder.tvSpaceTitle.setText("");
		}
		String desc = bean.getSubTitle();
		if (ValueUtil.isNotEmpty(desc)) {
			holder.tvSpaceDesc.setText(desc);
		} else {
			holder.tvSpaceDesc.setText("");
		}
		String picUrl = bean.getPicUrl();
		if (ValueUtil.isNotEmpty(picUrl)) {
			bit.display(holder.ivSpaceType, picUrl);
		} else {
			// Clears a recycled row's picture when this bean has none.
			holder.ivSpaceType.setImageDrawable(null);
		}
		String status = bean.getStatus();
		// A status that is neither read nor unread leaves the marker as the recycled row had it.
		if (BundleKey.MsgStatus.read.getValue().equals(status)) {
			holder.ivMsgShow.setVisibility(View.INVISIBLE);
		} else if (BundleKey.MsgStatus.unread.getValue().equals(status)) {
			holder.ivMsgShow.setVisibility(View.VISIBLE);
		}
		String createTime = DateUtils.formatRelativeTime(bean.getCreateTime());
		if (ValueUtil.isNotEmpty(createTime)) {
			holder.tvSpaceTime.setText(createTime);
		} else {
			holder.tvSpaceTime.setText("");
		}
		// Rebound on every call so the listener captures this row's current position.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IfuSpaceBean data = getData(i);
				String status = data.getStatus();
				if (BundleKey.MsgStatus.unread.getValue().equals(status)) {
					// The request is asynchronous, so the activity below starts at once with the
					// bean still marked unread.
					doEditMsgReadStatus(data.getId(), i);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("userInfo", getData(i));
				((BaseActivity) mContext).startCOActivity(IfuSpaceInfoActivity.class, bundle);
			}
		});
		return view;
	}

	protected void doEditMsgReadStatus(long id, final int position) {
		// Without a token no request is sent and the item stays unread locally.
		String token = UserData.instance().getLoginToken();
		if (!ValueUtil.isEmpty(token)) {
			MsgStatusEntity condition = new MsgStatusEntity();
			condition.setId("" + id);
			condition.setType(type + "");
			condition.setToken(token);
			BasicRequestDao tr = new BasicRequestDao();
			tr.sendRequest(OperateCode.MSG_STATUS, condition,
					new ResponseResultListener() {

						@Override
						public void onSuccess() {
							// Failure and re-login callbacks do nothing, so the unread marker
							// stays until a later tap succeeds.
							notifyMsgReadStatus(position);

						}

						@Override
						public void onFailed(String message) {
						}

						@Override
						public void loginAgain() {
						}

					});
		}
	}

	protected void notifyMsgReadStatus(int i) {
		IfuSpaceBean data = getData(i);
		// Writes the literal "1" into the bean and refreshes so getView re-evaluates the marker
		// against the status values.
		data.setStatus("1");
		notifyDataSetChanged();
	}

	private class Holder {
		ImageView ivSpaceType;
		ImageView ivMsgShow;
		TextView tvSpaceTitle;
		TextView tvSpaceDesc;
		TextView tvSpaceTime;
	}

}
