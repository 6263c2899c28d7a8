/*
 * Shows a bottom sheet with camera, picture and cancel text items. Any tap on one of these items
 * passes that view's id to the UIListener, if one is set, and then dismisses the dialog, so the
 * caller tells the choices apart by resource id. The views are wired in show() after super.show().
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

public class PictureDialog extends AlertDialog {

	private Context context;
	private LayoutInflater inflater;

	private View contentView;
	private TextView cameraText, picText;
	private TextView cancelText;

	/**
	 * When null, taps only dismiss the dialog.
	 */
	UIListener listener;
	public void setListener(UIListener listener) {
		this.listener = listener;
	}

	public PictureDialog(Context context) {
		super(context, R.style.dialogStyleBottom);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	private void initView() {
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.dialog_select_picture,
					null);
		}

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(contentView);

		cameraText = (TextView) contentView.findViewById(R.id.tvCamera);
		picText = (TextView) contentView.findViewById(R.id.tvPic);
		cancelText = (TextView) contentView.findViewById(R.id.tvCancel);

		cameraText.setOnClickListener(clickListener);
		picText.setOnClickListener(clickListener);
		cancelText.setOnClickListener(clickListener);
	}

	/**
	 * Created when the object is constructed, so it already exists when initView attaches it to
	 * the items.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The switch has only a default branch, so all three items, cancel included, send
			// their id to the listener.
			switch (v.getId()) {

			default:
				int id = v.getId();
				if (ValueUtil.isNotEmpty(listener)) {
					listener.notifyUI(id);
				}
				break;
			}
			// Dismisses after notifying, whichever item was tapped.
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
		// Any touch that reaches the dialog's own handler, such as one that no item consumes,
		// closes the dialog.
		dismiss();
		return super.onTouchEvent(event);
	}
}
