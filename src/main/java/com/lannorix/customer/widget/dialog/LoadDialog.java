/*
 * Shows a full-width, centered loading dialog whose image spins around its own center until hide
 * is called. The view and animation are set up in show() after super.show(). hide stops the
 * animation and dismisses. Touches on the dialog are reported as not handled.
 */
package com.lannorix.customer.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.lannorix.customer.R;

public class LoadDialog extends AlertDialog {

	private Context context;
	private LayoutInflater inflater;

	private View contentView;
	private ImageView loadImage;
	/**
	 * A pivot of 0.5 relative to itself on both axes is the center of the image.
	 */
	private RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

	public LoadDialog(Context context) {
		super(context, R.style.LoadingDialogStyle);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	private void initView() {
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.dialog_load_view, null);
		}

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(contentView);
		loadImage = (ImageView) contentView.findViewById(R.id.ivLoad);

		// 动画
		rotateAnimation.setDuration(2000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setFillAfter(true);
		LinearInterpolator interpolator = new LinearInterpolator();
		rotateAnimation.setInterpolator(interpolator);

		loadImage.startAnimation(rotateAnimation);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false bypasses Dialog's default touch handling, which is where a touch outside
		// can cancel a dialog.
		return false;
	}

	@Override
	public void show() {
		super.show();
		initView();
	}

	@Override
	public void hide() {
		// loadImage is only set in initView, so hide expects show to have run first.
		loadImage.clearAnimation();
		dismiss();
	}
}
