/*
 * Builds the rows of a doctor contact list, each showing the doctor's name, the time and a preview
 * of the last chat, an unread badge and an avatar. Rows are recycled through a Holder stored as
 * the view tag. The preview shows text content directly and fixed labels for photo and voice
 * messages.
 */
package com.lannorix.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbenix.toolslib.utils.DateUtils;
import com.renbenix.toolslib.widget.MLImageView;
import com.lannorix.customer.R;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.domain.Doctor;
import com.lannorix.customer.util.ImageLoader;
import com.lannorix.customer.util.QinIuUtil;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.util.ViewUtil;
import com.lidroid.xutils.ViewUtils;

import java.util.List;

public class ContactAdapter extends COBaseAdapter<Doctor> {
	private Context mContext;
	/**
	 * Reassigned on every getView call, either to a new Holder or to the recycled row's tag.
	 */
	private Holder holder = null;

	public ContactAdapter(Context context, List<Doctor> datas) {
		super(datas);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = ViewUtil.inflate(R.layout.item_chat_contact);
			holder = new Holder();
			holder.ivDoctorHead = (MLImageView) view
					.findViewById(R.id.ivDoctorHead);
			holder.tvDoctorName = (TextView) view
					.findViewById(R.id.tvDoctorName);
			holder.tvLastContent = (TextView) view
					.findViewById(R.id.tvLastContent);
			holder.tvNewNum = (TextView) view.findViewById(R.id.tvNewNum);
			holder.tvLastTime = (TextView) view.findViewById(R.id.tvLastTime);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		ViewUtils.inject(holder, view);
		Doctor doctor = getData(position);
		// A null doctor leaves a recycled row showing its previous contents.
		if (!ValueUtil.isNull(doctor)) {
			String doctorName = doctor.getDoctorName();
			// getLastChat() is dereferenced without a check, so every doctor in the list needs a
			// last chat.
			int contentType = doctor.getLastChat().getContentType();
			if (ValueUtil.isNotEmpty(doctorName)) {
				holder.tvDoctorName.setText(doctorName);
			} else {
				holder.tvDoctorName.setText("");
			}
			String lastTime = DateUtils.formatTimeOrDate(doctor.getLastChat()
					.getCreateTime());
			if (ValueUtil.isNotEmpty(lastTime)) {
				holder.tvLastTime.setText(lastTime);
			} else {
				holder.tvLastTime.setText("");
			}
			// A null or non-positive count hides the badge; e.g. 3 shows "3".
			if (doctor.getUnReadChatNums() != null) {
				if (doctor.getUnReadChatNums() > 0) {
					holder.tvNewNum.setVisibility(View.VISIBLE);
					holder.tvNewNum.setText(doctor.getUnReadChatNums() + "");
				} else {
					holder.tvNewNum.setVisibility(View.GONE);
				}
			} else {
				holder.tvNewNum.setVisibility(View.GONE);
			}
			// Cleared first so a recycled row shows nothing when the type is unrecognised or the
			// content is empty.
			holder.tvLastContent.setText("");
			if (contentType == BundleKey.ChatMsgContentType.txt.getValue()) {
				if (ValueUtil.isNotEmpty(doctor.getLastChat().getContent())) {
					holder.tvLastContent.setText(doctor.getLastChat()
							.getContent());
				}
			}
			if (contentType == BundleKey.ChatMsgContentType.photo.getValue()) {
				if (ValueUtil.isNotEmpty(doctor.getLastChat().getContent())) {
					// Photo and voice messages show a bracketed label instead of their content,
					// which is a URL rather than readable text.
					holder.tvLastContent.setText("[图片]");
				}
			}
			if (contentType == BundleKey.ChatMsgContentType.voice.getValue()) {
				if (ValueUtil.isNotEmpty(doctor.getLastChat().getContent())) {
					holder.tvLastContent.setText("[语音]");
				}
			}
			String faceUrl = doctor.getFace();
			if (ValueUtil.isNotEmpty(faceUrl)) {
				// relative face paths are resolved against the API host
				if (!faceUrl.contains("http")) {
					// A path like "img/a.jpg" becomes the host plus that path; any URL containing
					// "http", including https ones, is left as is.
					faceUrl = "http://api.example/" + faceUrl;
				}
				// The size suffix is added after prefixing, so it is applied to the full URL.
				faceUrl = QinIuUtil.addImgSuffix(faceUrl,
						QinIuUtil.Qiniu.img2.getSuffix());
				new ImageLoader(holder.ivDoctorHead, 512,
						ImageLoader.IMAGE_DIR, R.drawable.doctor_default_head)
						.execute(faceUrl);
			} else {
				// Also resets a recycled row's avatar when the doctor has no face URL.
				holder.ivDoctorHead.setImageResource(R.drawable.doctor_default_head);
			}
		}
		return view;
	}

	public class Holder {
		MLImageView ivDoctorHead;
		TextView tvDoctorName;
		TextView tvLastContent;
		TextView tvNewNum;
		TextView tvLastTime;
	}

}
