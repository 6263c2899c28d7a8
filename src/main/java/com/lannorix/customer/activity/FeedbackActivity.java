/*
 * Collects free-text feedback and posts it with the login token. A text watcher stores the trimmed
 * text in `feedback` and refreshes the character counter on each change. The title-bar button
 * calls checkData, which re-reads the untrimmed text, rejects blank input and passes the rest to
 * feedBack. On success a dialog confirms and closes the screen; on failure a toast is shown and
 * the screen stays open.
 */
package com.lannorix.customer.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

	@ViewInject(R.id.etFeedback)
	private EditText etFeedback;
	@ViewInject(R.id.tvLength)
	private TextView tvLength;

	/**
	 * Length of the trimmed text, e.g. "  ok  " counts as 2.
	 */
	private int txtLength = 0;
	private String feedback;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_feed_back);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.FileBtn, R.string.txt_feed_back);
		activityList.add(this);
	}

	@Override
	protected void registerEvents() {
		mTitleBar.setRightBtnOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkData();
			}
		});
		etFeedback.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Trimmed here so leading and trailing spaces do not count toward the shown
				// length.
				feedback = etFeedback.getText().toString().trim();
				setLength();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Called once at registration so the counter shows 0 before any typing.
		setLength();
	}

	@Override
	protected void initData() {

	}

	/**
	 * 更新字数显示
	 */
	private void setLength() {
		if (ValueUtil.isStrEmpty(feedback)) {
			txtLength = 0;
		} else {
			txtLength = feedback.length();
		}
		// The count fills the single integer argument of the txt_length format string.
		tvLength.setText(String.format(ValueUtil.getString(R.string.txt_length), txtLength));
	}

	/**
	 * 检查数据
	 */
	protected void checkData() {
		// Sends the text untrimmed, but like the counter counts blank text as empty.
		feedback = etFeedback.getText().toString();
		if (ValueUtil.isStrEmpty(feedback.trim())) {
			ToastHelper.showToast(R.string.txt_feedback_is_null);
		} else {
			feedBack(feedback);
		}
	}

	/**
	 * 提交反馈意见
	 * 
	 * @param feedback
	 */
	private void feedBack(String feedback) {
		String token = UserData.instance().getLoginToken();
		// Without a token nothing is sent and no message is shown, so the button appears to do
		// nothing.
		if (ValueUtil.isStrEmpty(token)) {
			return;
		}
		dao.feedBack(OperateCode.FEED_BACK, token, feedback, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				DialogUtils.dismissDialog();
				showFeedbackResultDialog();
			}

			@Override
			public void onFailed(String errorInfo) {
				ToastHelper.showToast(R.string.txt_feedback_failed);
				DialogUtils.dismissDialog();
			}

			@Override
			public void loginAgain() {
				DialogUtils.dismissDialog();
				openLoginAct();

			}
		});
		// The wait dialog opens after the request is started, and each callback closes it.
		DialogUtils.waitDialog(this, "正在提交反馈意见,请稍后...");
	}

	/**
	 * 反馈提交成功提示对话框
	 */
	protected void showFeedbackResultDialog() {
		DialogUtils.showDialog(this, getString(R.string.txt_feedback_success), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Finishing only after the user taps the dialog keeps the confirmation visible
				// until acknowledged.
				finish();
			}
		}, null);
	}

	@Override
	protected void resumeData() {

	}
}
