/*
 * Shows a centred, full-width dialog whose image spins endlessly while something loads, and stops
 * it on hide. The view is inflated once and reused, and one RotateAnimation instance is configured
 * and restarted on each show().
 */
package com.lannorix.customer.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.lannorix.customer.R;

public class LoadDialog extends AlertDialog {
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageView ivLoad;

	private View view;

	/**
	 * Rotates a full turn about the image's own centre, since 0.5 of its width and of its height
	 * puts the pivot in the middle.
	 */
	private RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
			Animation.RELATIVE_TO_SELF, 0.5f);

	public LoadDialog(Context context) {
		super(context);
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public void show() {
		super.show();
		initView();
	}

	private void initView() {
		if (view == null) {
			view = mInflater.inflate(R.layout.dialog_load_view, null);
		}
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(layoutParams);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(view);

		ivLoad = (ImageView) view.findViewById(R.id.ivLoad);

		// One turn every 2000 ms, repeated forever; the linear interpolator keeps the speed even.
		animation.setDuration(2000);
		animation.setRepeatCount(Animation.INFINITE);
		// fillAfter keeps the image at the angle it had reached when the animation ends, instead
		// of snapping back.
		animation.setFillAfter(true);

		LinearInterpolator lir = new LinearInterpolator();
		animation.setInterpolator(lir);

		ivLoad.startAnimation(animation);
	}

	@Override
	public void hide() {
		ivLoad.clearAnimation();
		dismiss();
	}
}
