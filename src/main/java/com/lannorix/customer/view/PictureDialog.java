/*
 * Shows a full-width dialog pinned to the bottom of the screen with three text choices, and
 * reports which one was tapped. All three choices share one click listener. It forwards the tapped
 * view's id to an optional UIListener and then dismisses, so the receiver tells the choices apart
 * by the ids tvCamera, tvPic and tvCancel.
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

public class PictureDialog extends AlertDialog {

	private Context mContext;
	private LayoutInflater mInflater;
	private UIListener uilistener;

	private View view;
	private TextView tvCamera;
	private TextView tvPic;
	private TextView tvCancel;

	public PictureDialog(Context context) {
		super(context);
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void show() {
		super.show();
		initView();
	}

	private void initView() {
		if (view == null) {
			view = mInflater.inflate(R.layout.dialog_select_picture, null);
		}
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(layoutParams);
		// BOTTOM gravity makes this dialog open along the lower edge of the screen, unlike the
		// centred dialogs.
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(view);

		tvCamera = (TextView) view.findViewById(R.id.tvCamera);
		tvPic = (TextView) view.findViewById(R.id.tvPic);
		tvCancel = (TextView) view.findViewById(R.id.tvCancel);

		tvCamera.setOnClickListener(listener);
		tvPic.setOnClickListener(listener);
		tvCancel.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {

			// With no other cases, every id lands here, cancel included; the listener is notified
			// before dismiss().
			default:
				if (ValueUtil.isNotEmpty(uilistener)) {
					uilistener.notifyUI(id);
				}
				dismiss();
				break;
			}
		}
	};

	// 设置监听器
	public void setUIListener(UIListener l) {
		uilistener = l;
	}
}
