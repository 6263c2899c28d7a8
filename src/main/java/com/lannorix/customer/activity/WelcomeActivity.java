/*
 * Runs the startup splash screen. On the first launch it creates a home-screen shortcut and
 * records a preference flag so later launches skip that step. After one second it routes the user.
 * With no stored user it opens NewUserGuideActivity. With a user but no login token it opens
 * LoginActivity. Otherwise it requests the user info from the server while spinning the ivIFU
 * image, then opens MainActivity or LoginActivity depending on the reply. Every route finishes
 * this activity.
 */
package com.lannorix.customer.activity;

import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.rongyun.ChatHandle;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.UserInfo;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.COLog;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.PhoneUtils;
import com.lannorix.customer.util.ReferenceUtils;
import com.lannorix.customer.util.ValueUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WelcomeActivity extends BaseActivity {

	@ViewInject(R.id.ivIFU)
	private ImageView ivIFU;
	private RotateAnimation animation;
	private String token;
	private UserInfo user;
	/**
	 * Created during construction on the main thread, so the delayed routing runs on the UI
	 * thread. onDestroy clears it.
	 */
	private Handler handler = new Handler();

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_welcome);
		ViewUtils.inject(this);
		activityList.add(this);

		String flag = ReferenceUtils.getStringByKey("hasShortCut");
		// An empty flag means no shortcut has been made yet. Storing "true" afterwards stops the
		// shortcut from being created on every start.
		if (ValueUtil.isStrEmpty(flag)) {
			PhoneUtils.createShortCut();
			ReferenceUtils.setString("hasShortCut", "true");
		}

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				gotoNextAct();
			}
		}, 1000);

	}

	protected void gotoNextAct() {
		user = UserData.instance().getUser();
		if (ValueUtil.isEmpty(user)) {
			startCOActivity(NewUserGuideActivity.class);
			finish();
		} else {
			token = UserData.instance().getLoginToken();
			if (ValueUtil.isStrEmpty(token)) {
				startCOActivity(LoginActivity.class);
				finish();
			} else {
				getUserInfo();
			}
		}
	}

	@Override
	protected void registerEvents() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void resumeData() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash left before the delay ends routes nowhere.
		handler.removeCallbacksAndMessages(null);
	}

	public void onEventMainThread(ChatHandle.ChatStatus event) {
		COLog.d("获取到内容了");
	}

	private void getUserInfo() {
		// On success the chat connection is made with the chat token read from UserData only after
		// this request completes, and then the main screen opens.
		dao.getUserInfo(OperateCode.USER_INFO, token, new ResponseResultListener() {

			@Override
			public void onSuccess() {
				ivIFU.clearAnimation();
				ChatHandle.connect(UserData.instance().getRCToken());
				startCOActivity(MainActivity.class);
				finish();
			}

			@Override
			public void onFailed(String error) {
				startCOActivity(LoginActivity.class);
				finish();
			}

			@Override
			public void loginAgain() {
				DialogUtils.dismissDialog();
				finish();
				openLoginAct();
			}
		});

		// A 2000 ms linear turn from 0 to 360 degrees around the image's own centre, repeated
		// without end. It starts after the request is sent and is cleared only in onSuccess.
		animation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(2000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		ivIFU.startAnimation(animation);
	}
}
