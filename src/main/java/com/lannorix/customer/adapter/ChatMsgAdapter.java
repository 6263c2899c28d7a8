/*
 * Renders a chat conversation as list rows, choosing a text, voice or photo layout by the
 * message's content type and a sent or received variant by its direction. Every getView call
 * inflates a fresh layout and builds a new Holder, so recycled views are not reused for the three
 * known types. The common parts (avatar and timestamp) are filled first, then the part for the
 * content type. Tapping a photo opens a full-screen image viewer, which requires the adapter's
 * context to be an Activity.
 */
package com.lannorix.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.widget.MLImageView;
import com.renbenix.toolslib.widget.imageScroll.ImageLoaderUtil;
import com.lannorix.customer.R;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.domain.chat.vo.MsgItem;
import com.lannorix.customer.util.ImageLoader;
import com.lannorix.customer.util.QinIuUtil;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.util.ViewUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Kept by reference, so the count and rows follow whatever the caller puts in this list.
	 */
	private List<MsgItem> dataList;
	Holder holder = null;
	/**
	 * Loader used only for photo message bodies; avatars go through ImageLoader instead.
	 */
	private BitmapUtils bit;

	public ChatMsgAdapter(Context mContext, List<MsgItem> dataList) {
		this.mContext = mContext;
		this.dataList = dataList;
		bit = new BitmapUtils(mContext);
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The incoming view is replaced by a newly inflated layout for text, voice and photo types, so
	 * rows never carry state over from a previous message.
	 */
	public View getView(final int i, View view, ViewGroup parent) {
		final MsgItem item = dataList.get(i);
		int contentType = item.getContentType();
		// direction 2 marks a message sent by the current user
		if (item.getDirection() == 2) {
			// Writes the flag back into the MsgItem, so the isMyself checks below and any later
			// reader of the item see the direction-derived value.
			item.setIsMyself(true);
		} else {
			item.setIsMyself(false);
		}
		// Assigned to the shared field but never attached as a view tag; only the fields for the
		// chosen type are filled.
		holder = new Holder();
		if (contentType == BundleKey.ChatMsgContentType.txt.getValue()) {
			if (item.isMyself()) {
				view = ViewUtil.inflate(R.layout.item_chat_send_text);
			} else {
				view = ViewUtil.inflate(R.layout.item_chat_received_text);
			}
			holder.tvChatcontent = (TextView) view
					.findViewById(R.id.tvChatcontent);
		}
		if (contentType == BundleKey.ChatMsgContentType.voice.getValue()) {
			if (item.isMyself()) {
				view = ViewUtil.inflate(R.layout.item_chat_send_voice);
			} else {
				view = ViewUtil.inflate(R.layout.item_chat_received_voice);
			}
			holder.llPlayVoice = (LinearLayout) view
					.findViewById(R.id.llPlayVoice);
			holder.tvPlayTime = (TextView) view.findViewById(R.id.tvPlayTime);
			holder.ivVoice = (ImageView) view.findViewById(R.id.ivPlayVoice);
		}
		if (contentType == BundleKey.ChatMsgContentType.photo.getValue()) {
			if (item.isMyself()) {
				view = ViewUtil.inflate(R.layout.item_chat_send_photo);
			} else {
				view = ViewUtil.inflate(R.layout.item_chat_received_photo);
			}
			holder.ivSendImg = (ImageView) view.findViewById(R.id.ivSendImg);
			holder.llImage = (LinearLayout) view.findViewById(R.id.llImage);
		}
		// These ids are looked up after a layout is chosen because every send and receive layout
		// is expected to contain them.
		holder.timeStamp = (TextView) view.findViewById(R.id.timeStamp);
		holder.pbSending = (ProgressBar) view.findViewById(R.id.pbSending);
		holder.msgStatus = (ImageView) view.findViewById(R.id.msgStatus);
		holder.ivUserhead = (MLImageView) view.findViewById(R.id.ivUserhead);
		// The avatar URL gets the img2 size suffix and is loaded with a 512 limit; own messages
		// fall back to default_head, others to doctor_default_head, both while loading and when no
		// URL exists.
		if (ValueUtil.isNotEmpty(item.getSendFaceUrl())) {
			String url = QinIuUtil.addImgSuffix(item.getSendFaceUrl(),
					QinIuUtil.Qiniu.img2.getSuffix());
			new ImageLoader(holder.ivUserhead, 512, ImageLoader.IMAGE_DIR,
					(item.isMyself() ? R.drawable.default_head
							: R.drawable.doctor_default_head)).execute(url);
		} else {
			holder.ivUserhead
					.setBackgroundResource((item.isMyself() ? R.drawable.default_head
							: R.drawable.doctor_default_head));
		}
		String timestamp = DateUtils.formatTimeOrDate(item.getCreateTime());
		// Because the row is freshly inflated, an empty formatted time leaves the layout's default
		// text.
		if (ValueUtil.isNotEmpty(timestamp)) {
			holder.timeStamp.setText(timestamp);
		}
		if (contentType == BundleKey.ChatMsgContentType.txt.getValue()) {
			try {
				if (ValueUtil.isNotEmpty(item.getContent())) {
					holder.tvChatcontent.setText(item.getContent());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (contentType == BundleKey.ChatMsgContentType.voice.getValue()) {
			// The duration is truncated to an int and shown with a seconds mark, e.g. 12 becomes
			// "12''"; zero or negative durations leave the label as inflated.
			if (ValueUtil.isNotEmpty(item.getContentDuration() + "")) {
				int length = (int) item.getContentDuration();
				if (length > 0) {
					holder.tvPlayTime.setText(length + "''");
				}
			}
		}
		if (contentType == BundleKey.ChatMsgContentType.photo.getValue()) {
			String path;
			// For photo messages the content holds the image URL; it is shown with the img2
			// suffix, or a placeholder background when empty.
			if (ValueUtil.isNotEmpty(item.getContent())) {
				path = QinIuUtil.addImgSuffix(item.getContent(),
						QinIuUtil.Qiniu.img2.getSuffix());
				bit.display(holder.ivSendImg, path);
			} else {
				holder.ivSendImg.setBackgroundResource(R.drawable.ic_custumer_icon);
			}

			// The viewer gets the unsuffixed content URL, so it opens the full image rather than
			// the img2 variant, starting at index 0.
			holder.ivSendImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<String> list = new ArrayList<String>();
					list.clear();
					list.add(item.getContent());
					ImageLoaderUtil.launch((Activity) mContext, 0, list, false);
				}
			});
		}
		return view;
	}

	/**
	 * Per-row view references; only the subset matching the row's content type is populated.
	 */
	private static class Holder {

		ImageView ivSendImg;
		TextView tvChatcontent;
		TextView timeStamp;
		ProgressBar pbSending;
		ImageView msgStatus;
		ImageView ivVoice;
		MLImageView ivUserhead;
		TextView tvPlayTime;
		LinearLayout llImage;
		LinearLayout llPlayVoice;
	}

}
