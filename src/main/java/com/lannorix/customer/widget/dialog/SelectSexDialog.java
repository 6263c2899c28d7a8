/*
 * A bottom sheet with two modes, fixed by the ViewType given to the constructor. In sex mode it
 * shows two labelled options under a title. In clear mode it hides the second option and relabels
 * the first as confirm. A tap sends the matching label text to the UIListener, if one is set, and
 * dismisses the dialog. The views are set up in show() after super.show().
 */
package com.lannorix.customer.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.listener.UIListener;
import com.lannorix.customer.util.ValueUtil;

public class SelectSexDialog extends AlertDialog {

	private Context context;
	private LayoutInflater inflater;

	public enum ViewType {
		sex, clear
	}

	/**
	 * Set once in the constructor; both initView and the click handler branch on it.
	 */
	ViewType viewType;

	private View contentView;
	private TextView manText, womanText;
	private TextView titleText;

	UIListener listener;

	public void setListener(UIListener listener) {
		this.listener = listener;
	}

	public SelectSexDialog(Context context, ViewType viewType) {
		super(context, R.style.dialogStyleBottom);
		this.viewType = viewType;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	private void initView() {
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.dialog_select_sex, null);
		}

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(contentView);

		titleText = (TextView) contentView.findViewById(R.id.tvTitle);
		manText = (TextView) contentView.findViewById(R.id.tvMan);
		womanText = (TextView) contentView.findViewById(R.id.tvWoman);

		if (ViewType.sex == viewType) {
			manText.setText(R.string.txt_man);
			womanText.setText(R.string.txt_woman);
			titleText.setText(R.string.txt_change_sex);
		} else if (ViewType.clear == viewType) {
			// Only one option remains visible, and it takes the bottom-item selector background.
			womanText.setVisibility(View.GONE);
			titleText.setText(R.string.txt_clear_cache);
			manText.setText(R.string.confirm);

			manText.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
		}
		manText.setOnClickListener(clickListener);
		womanText.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Stays empty when neither branch matches, for example with a null viewType, and the
			// listener then receives an empty string.
			String str = "";
			switch (v.getId()) {
			case R.id.tvMan:

				if (ViewType.sex == viewType) {
					// Reads the same string resources used for the labels, so the listener gets
					// the text the user saw.
					str = ValueUtil.getString(R.string.txt_man);
				} else if (ViewType.clear == viewType) {
					str = ValueUtil.getString(R.string.confirm);
				}

				break;
			case R.id.tvWoman:
				if (ViewType.sex == viewType) {
					str = ValueUtil.getString(R.string.txt_woman);
				} else if (ViewType.clear == viewType) {
					str = ValueUtil.getString(R.string.cancel);
				}
				break;

			}

			// With no listener set, a tap only dismisses.
			if (ValueUtil.isNotEmpty(listener)) {
				listener.notifyUI(str);
			}

			dismiss();
		}
	};

	@Override
	public void show() {
		super.show();
		initView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the dialog's own handler closes it before the default handling
		// runs.
		dismiss();
		return super.onTouchEvent(event);
	}
}
