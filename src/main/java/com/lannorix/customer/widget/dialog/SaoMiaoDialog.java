/*
 * Shows a full-screen dialog from a layout and closes it when its root layout is tapped. hide is
 * overridden to dismiss, so closing removes the dialog rather than only hiding it.
 */
package com.lannorix.customer.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lannorix.customer.R;

public class SaoMiaoDialog extends AlertDialog {

	private Context context;
	private LayoutInflater inflater;

	private View contentView;

	private RelativeLayout rootLayout;

	public SaoMiaoDialog(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	private void initView() {
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.dialog_saomiao, null);
		}

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Full width and height let the root layout cover the screen, so a tap anywhere on it
		// closes the dialog.
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(contentView);

		rootLayout = (RelativeLayout) contentView.findViewById(R.id.rlLayout);

		rootLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});

	}

	@Override
	public void show() {
		super.show();
		initView();
	}

	@Override
	public void hide() {
		// Routing hide to dismiss means the root layout's click fully removes the dialog.
		dismiss();
	}
}
