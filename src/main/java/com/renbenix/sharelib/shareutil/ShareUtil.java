/*
 * Builds what the share dialog shows. showShareDialog loads the saved share templates for a token
 * from ShareMessageDB, keeps the one whose type matches the request, and fills its {{key}}
 * placeholders with the caller's title, description, id and picture values through fillPlaceholder
 * and fillPlaceholders. The placeholder key used for each field depends on the ShareModelType
 * code. The filled bean goes to ShareDialog, whose callbacks are forwarded to the caller. truncate
 * and compressToBytes are standalone helpers for shortening text and encoding a Bitmap as PNG
 * bytes.
 */
package com.renbenix.sharelib.shareutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;

import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.db.ShareMessageDB;
import com.renbenix.sharelib.dialog.ShareCallBack;
import com.renbenix.sharelib.dialog.ShareDialog;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareUtil {
	
	/**
	 * Delimiters read by fillPlaceholders on every call; they are public and not final, so
	 * changing them affects all later calls.
	 */
	public static String placeholderStart = "{{";
	public static String placeholderEnd = "}}";

	/**
	 * 截取字符串长度
	 * 
	 * @param content
	 *            String
	 * @param realLength
	 *            最大长度（非ASCII字符按2计）
	 * @return String
	 */
	public static String truncate(String content, int realLength) {
		String SERIESNAME_SUFFIX = "...";
		if (content != null) {
			StringBuffer buffer = new StringBuffer();
			int counter = 0;
			int chineseCharCount = 0;
			// Width counts each char at or above 161 as 2 and every other char as 1, measured on
			// the trimmed text.
			char[] c = content.trim().toCharArray();
			for (int i = 0; i < c.length; i++) {
				if (c[i] >= 161) {
					chineseCharCount = chineseCharCount + 2;
				} else {
					chineseCharCount = chineseCharCount + 1;
				}
			}
			// Example with realLength 6: "abcdefgh" has width 8, so chars are kept while their
			// width plus 3 for the suffix stays within 6, giving "abc...".
			if (chineseCharCount > realLength) {
				for (int i = 0; i < c.length; i++) {
					char aC = c[i];
					if (aC >= 161) {
						counter += 2;
					} else {
						counter++;
					}
					if (counter + SERIESNAME_SUFFIX.length() > realLength) {
						break;
					}
					buffer.append(c[i]);
				}
				return buffer.append(SERIESNAME_SUFFIX).toString();
			} else {
				// Returns the untrimmed content when it fits, though the width was measured after
				// trimming.
				return content;
			}
		}
		return content;
	}

	/**
	 * Replace all occurences of a prefix key surrounded by '{{' and
	 * '}}' in string with object found in values associated with the keys.
	 */
	public static String fillPlaceholder(String key, String value,
			String strVal) {
		// Wraps the single key and value in a map so the shared replace loop in fillPlaceholders
		// does the work.
		Map<String, String> params = new HashMap<String, String>();
		params.put(key, value);
		return fillPlaceholders(strVal, params);
	}

	/**
	 * Replace all occurences of a prefix key surrounded by '{{' and
	 * '}}' in string with object found in values associated with the keys.
	 */
	public static String fillPlaceholders(String originalStr,
			Map<String, String> values) {
		// A null originalStr, or a null or empty map, returns originalStr as is. For example,
		// "id={{noteId}}" with noteId to "42" gives "id=42".
		String newStr = originalStr;
		if (newStr != null && values != null && !values.isEmpty()) {
			StringBuffer buf = new StringBuffer(newStr);
			// Each "{{" is paired with the next "}}" after it, and the text between them is the
			// lookup key.
			for (int i = buf.indexOf(placeholderStart); i != -1;) {
				int j = buf.indexOf(placeholderEnd, i
						+ placeholderStart.length());
				if (j != -1) {
					String token = buf.substring(i + placeholderStart.length(),
							j);
					// After a replacement the scan resumes just past the inserted value, so a
					// value that itself contains "{{" is not expanded again; an unknown key is
					// left in place and skipped.
					int nextIdx = j + placeholderEnd.length();
					try {
						String value = values.get(token);
						if (value != null) {
							buf.replace(i, j + placeholderEnd.length(), value);
							nextIdx = i + value.length();
						} else {
							System.out.println("Could not resolve placeholder '"
									+ token + "' in [" + originalStr + "] ");
						}
					} catch (Exception e) {
						System.out
								.println("Could not resolve placeholder '"
										+ token + "' in [" + originalStr + "]: "
										+ e);
					}
					i = buf.indexOf(placeholderStart, nextIdx);
					continue;
				}
				// An opening delimiter with no closing one ends the scan and leaves the rest of
				// the text unchanged.
				i = -1;
			}
			newStr = buf.toString();
		}
		return newStr;
	}

	/**
	 * 分享内容
	 * 
	 * @param bean
	 *            ：为分享实体类，需填type，token
	 */
	public static void showShareDialog(Context context, ShareBean bean, final ShareCallBack.ReturnCallback<String> callback) {
		// Without a token no template can be looked up, so no dialog is shown and the callback is
		// never called.
		if (bean.getToken() == null) {
			return;
		}
		ShareMessageDB db = new ShareMessageDB(context);
		List<ShareBean> shareBeans = db.findAll(ShareBean.class, "token=?",
				bean.getToken());
		// If no saved row has the requested type, an empty new bean is used; with several matching
		// rows the last one wins.
		ShareBean mShareBean = new ShareBean();
		for (ShareBean s : shareBeans) {
			if (s.getType() == bean.getType()) {
				mShareBean = s;
			}
		}
		// These display flags always come from the caller's bean, never from the stored row.
		mShareBean.setGoneBottom(bean.isGoneBottom());
		mShareBean.setType(bean.getType());
		mShareBean.setSigle(bean.isSigle());
		mShareBean.setGoneShareCustomer(bean.isGoneShareCustomer());
		mShareBean.setGoneShareGroupCustomer(bean.isGoneShareGroupCustomer());
		mShareBean.setLoadFinish(true);

		// The get* variables first hold the placeholder key names chosen by type below, and later
		// the filled results.
		String shareDesc = null;
		String getDesc = null;
		String getTitle = null;
		String getUrl = null;
		String getPicUrl = null;
		String getTemplateId = null;

		// 医生 知到
		if (bean.getType() == ShareConfig.ShareModelType.doctorKnows.getCode()
				|| bean.getType() == ShareConfig.ShareModelType.customerKnows
						.getCode()) {
			getTitle = "noteName";
			getDesc = "noteFirstLine";
			getUrl = "noteId";
			getPicUrl = "";
		}
		// 医生 量表
		if (bean.getType() == ShareConfig.ShareModelType.doctorTemplate
				.getCode()) {
			getTitle = "surveyName";
			getDesc = "surveyFirstProblemName";
			getUrl = "surveryId";
			getPicUrl = "";
		}
		// 医微发布
		if (bean.getType() == ShareConfig.ShareModelType.doctorIfuPublish
				.getCode()
				|| bean.getType() == ShareConfig.ShareModelType.customerIfuPublish
						.getCode()) {
			getTitle = "articleTitle";
			getDesc = "articleIntroduction";
			getUrl = "articleUrl";
			getPicUrl = "picUrl";
		}
		// 我的二维码
		if (bean.getType() == ShareConfig.ShareModelType.doctorMyqr.getCode()) {
			getTitle = "doctorName";
			getDesc = "";
			getUrl = "doctorId";
			getPicUrl = "";
		}
		// 添加病人
		if (bean.getType() == ShareConfig.ShareModelType.doctorAddFriends
				.getCode()) {
			getTitle = "doctorName";
			getDesc = "";
			getUrl = "doctorId";
			getPicUrl = "";
		}
		// 普通邀请
		if (bean.getType() == ShareConfig.ShareModelType.doctorProjectCommon
				.getCode()) {
			getTitle = "doctorName";
			getDesc = "projectName";
			getUrl = "projectId";
			getPicUrl = "";
			getTemplateId = "templateId";
		}
		// 赞助商邀请
		if (bean.getType() == ShareConfig.ShareModelType.doctorProjectSponsor
				.getCode()) {
			getTitle = "doctorName";
			getDesc = "projectName";
			getUrl = "projectId";
			getPicUrl = "";
			getTemplateId = "templateId";
		}
		
		// 患者端，知到
		if (bean.getType() == ShareConfig.ShareModelType.customerKnows
				.getCode()) {
			getTitle = "noteName";
			getDesc = "noteFirstLine";
			getUrl = "noteId";
			getPicUrl = "";
		}
		// 患者端，医微发布
		if (bean.getType() == ShareConfig.ShareModelType.customerIfuPublish
				.getCode()) {
			getTitle = "articleTitle";
			getDesc = "articleIntroduction";
			getUrl = "articleUrl";
			getPicUrl = "picUrl";
		}
		// 患者端，微空间
		if (bean.getType() == ShareConfig.ShareModelType.customerIfuSpace
				.getCode()) {
			getTitle = "articleTitle";
			getDesc = "articleIntroduction";
			getUrl = "articleUrl";
			getPicUrl = "picUrl";
		}
		
		//我的二维码
		if (bean.getType() == ShareConfig.ShareModelType.doctorMyqr.getCode()) {
			// The QR code type uses the stored description as is; other types fill it only when
			// the caller gives one, otherwise shareDesc stays null and the description is cleared
			// further down.
			shareDesc = mShareBean.getDesc();
		} else if (StringUtil.isNotBlank(bean.getDesc())) {
			shareDesc = ShareUtil.fillPlaceholder(getDesc, bean.getDesc(),
					mShareBean.getDesc());
		}
		if (StringUtil.isNotBlank(bean.getTitle())) {
			// getTitle now holds the stored title with the caller's title filled in.
			getTitle = ShareUtil.fillPlaceholder(getTitle, bean.getTitle(),
					mShareBean.getTitle());
		}
		// Article types take the URL and picture straight from the caller instead of filling the
		// stored template.
		if (bean.getType() == ShareConfig.ShareModelType.doctorIfuPublish
				.getCode()
				|| bean.getType() == ShareConfig.ShareModelType.customerIfuPublish
						.getCode()
				|| bean.getType() == ShareConfig.ShareModelType.customerIfuSpace
						.getCode()) {
			getUrl = bean.getUrl();
			getPicUrl = bean.getPicUrl();
		} else {
			// 项目邀请
			if (bean.getType() == ShareConfig.ShareModelType.doctorProjectCommon
					.getCode()
					|| bean.getType() == ShareConfig.ShareModelType.doctorProjectSponsor
							.getCode()) {
				// Project invites fill two placeholders in turn, the template id first and then
				// the project id into that result; for example "p={{projectId}}&t={{templateId}}"
				// with project id 5 and template id 9 gives "p=5&t=9".
				String getUrl_tem = ShareUtil.fillPlaceholder(getTemplateId,
						String.valueOf(bean.getTemplateId()),
						mShareBean.getUrl());

				getUrl = ShareUtil.fillPlaceholder(getUrl,
						String.valueOf(bean.getProjectId()), getUrl_tem);
			} else {
				if (String.valueOf(bean.getId()) != null) {
					// The caller's id, turned to text, fills the URL key chosen above, such as
					// noteId.
					getUrl = ShareUtil.fillPlaceholder(getUrl,
							String.valueOf(bean.getId()), mShareBean.getUrl());
				}
			}

			// 患者端知到和医生端模板使用已保存的图片地址
			if (bean.getType() == ShareConfig.ShareModelType.customerKnows
					.getCode()
					|| bean.getType() == ShareConfig.ShareModelType.doctorTemplate
							.getCode()) {
				getPicUrl = mShareBean.getPicUrl();
			} else {
				// String.valueOf turns a null picture URL into the text "null", which is what gets
				// inserted if the template holds that key.
				getPicUrl = ShareUtil.fillPlaceholder(getPicUrl,
						String.valueOf(bean.getPicUrl()),
						mShareBean.getPicUrl());
			}
		}

		// A blank result leaves the stored title, URL or picture in place, while the description
		// is always overwritten, with "" when blank.
		if (StringUtil.isNotBlank(getTitle)) {
			mShareBean.setTitle(getTitle);
		}

		if (StringUtil.isNotBlank(getUrl)) {
			mShareBean.setUrl(getUrl);
		}

		if (StringUtil.isNotBlank(shareDesc)) {
			mShareBean.setDesc(shareDesc);
		} else {
			mShareBean.setDesc("");
		}

		if (StringUtil.isNotBlank(getPicUrl)) {
			mShareBean.setPicUrl(getPicUrl);
		}

		mShareBean.setApkType(bean.getApkType());

		// Each event is only forwarded to the caller's callback, so that callback must not be
		// null.
		final ShareDialog dialog = new ShareDialog(context, mShareBean, new ShareCallBack.ReturnCallback<String>() {

			@Override
			public void onSuccess() {
				callback.onSuccess();
			}

			@Override
			public void onSelected(String value) {
				callback.onSelected(value);
			}

			@Override
			public void onCancel() {
				callback.onCancel();
			}
		});

		dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public static byte[] compressToBytes(Bitmap bitmap,boolean requireRelease) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		// Recycling happens only after compress has written all bytes to the stream, so the
		// returned array stays valid; the bitmap must not be used afterwards when requireRelease
		// is true.
		if(requireRelease){
			bitmap.recycle();
		}
	    byte[] bitmapBytes = baos.toByteArray();
	    try {
	    	// Closing a ByteArrayOutputStream has no effect on the bytes already copied out.
	    	baos.close();
        } catch (Exception e) {
        	e.printStackTrace();
        }
	    return bitmapBytes;
	}
	
	
	
}
