/*
 * Bottom-anchored, full-width dialog offering two sex choices. show() builds the content each time
 * the dialog opens. A tap on either option reports the chosen localized label to the listener set
 * with setUIListener, then closes the dialog.
 */
package com.lannorix.customer.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.listener.UIListener;
import com.lannorix.customer.util.ValueUtil;

public class SelectSexDialog extends AlertDialog {
	private LayoutInflater mInflater;
	private Context mContext;
	private UIListener uilistener;

	private View view;
	private TextView tvMan, tvWoman;
	
	/**
	 * Shared by both options. An id other than tvMan or tvWoman leaves sex as the empty string,
	 * which is still passed on.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String sex = "";
			switch (v.getId()) {
			case R.id.tvMan:
				sex = ValueUtil.getString(R.string.txt_man);
				break;
			case R.id.tvWoman:
				sex = ValueUtil.getString(R.string.txt_woman);
				break;
			}
			
			// The listener is optional, and the dialog closes whether or not one is set.
			if (ValueUtil.isNotEmpty(uilistener))
				uilistener.notifyUI(sex);
			SelectSexDialog.this.dismiss();
		}
	};

	public SelectSexDialog(Context context) {
		super(context);
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * super.show() runs first so the window exists before initView resizes it, anchors it to the
	 * bottom and sets its content. The inflated view is kept and reused on later shows, while the
	 * window attributes and click listeners are applied again each time.
	 */
	@Override
	public void show() {
		super.show();
		initView();

	}

	private void initView() {
		if (view == null) {
			view = mInflater.inflate(R.layout.dialog_select_sex, null);
		}
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(layoutParams);
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(view);
		
		tvMan = (TextView) view.findViewById(R.id.tvMan);
		tvWoman = (TextView) view.findViewById(R.id.tvWoman);
		
		tvMan.setOnClickListener(listener);
		tvWoman.setOnClickListener(listener);
	}

	public void setUIListener(UIListener uiListener) {
		this.uilistener = uiListener;
	}
}
