/*
 * Settings screen that shows the app version and routes taps on its rows to other screens, a
 * support-call dialog or a logout confirmation. On a confirmed logout, local session state is torn
 * down and the login screen opened before the server logout request is sent; that request's
 * callbacks do nothing.
 */
package com.lannorix.customer.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.rongyun.ChatHandle;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.AppUtils;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.PhoneUtils;
import com.lannorix.customer.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SettingActivity extends BaseActivity{
	@ViewInject(R.id.tvRemind)
	private TextView tvRemind;
	@ViewInject(R.id.tvFeedback)
	private TextView tvFeedback;
	@ViewInject(R.id.tvLoginout)
	private TextView tvLoginout;
	@ViewInject(R.id.rlTel)
	private RelativeLayout rlTel;
	@ViewInject(R.id.tvFree)
	private TextView tvFree;
	@ViewInject(R.id.tvVersion)
	private TextView tvVersion;
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_setting);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.txt_setting);
		activityList.add(this);
	}

	@Override
	protected void registerEvents() {
		tvRemind.setOnClickListener(listener);
		tvFeedback.setOnClickListener(listener);
		tvLoginout.setOnClickListener(listener);
		rlTel.setOnClickListener(listener);
		tvFree.setOnClickListener(listener);
		// The title bar's right button opens the user info screen.
		mTitleBar.setRightBtnOnClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startCOActivity(UserInfoActivity.class);
			}
		});
	}

	@Override
	protected void initData() {
		String version = AppUtils.getAppVersionName();
		// The txt_version string is used as a format pattern that takes the version name.
		tvVersion.setText(String.format(getString(R.string.txt_version), version));
	}

	@Override
	protected void resumeData() {
		
	}
	/**
	 * One listener serves all five rows and dispatches on the view id; any other id falls through
	 * and does nothing.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.tvRemind:
				startCOActivity(MenZhenRemindActivity.class);
				break;
			case R.id.tvFeedback:
				startCOActivity(FeedbackActivity.class);
				break;
			case R.id.rlTel:
				showMakePhoneDialog();
				break;
			case R.id.tvLoginout:
				showExitAppDialog();
				break;
			case R.id.tvFree:
				startCOActivity(WebViewActivity.class);
				break;
			}
		}
	};
	protected void doLoginout(){
		// The token is read first because loginOutResult sets the stored token to an empty string,
		// and the server request still needs the old value.
		String token = UserData.instance().getLoginToken();
		loginOutResult();
		// Whatever the server replies, nothing changes, since the user has already been sent to
		// the login screen.
		dao.loginout(OperateCode.LOGIN_OUT, token, new ResponseResultListener() {
			@Override
			public void onSuccess() {
				
			}
			@Override
			public void onFailed(String data) {
				
			}
			@Override
			public void loginAgain() {
				
			}
		});
	}
	private void loginOutResult(){
		DialogUtils.dismissDialog();
		// Local teardown disconnects chat, clears the token and app data, then closes activities
		// and opens login, regardless of the network outcome.
		ChatHandle.disConnect();
		UserData.instance().setLoginToken("");
		AppUtils.clearAllData();
		closeActivity();
		openLoginAct();
	}
	
	protected void showExitAppDialog() {
		// Only the positive button logs out; the other one just closes the dialog.
		DialogUtils.showDialog(this, getString(R.string.txt_exit_app), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				doLoginout();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}
	protected void showMakePhoneDialog(){
		DialogUtils.showDialog(this, getString(R.string.txt_call_phone), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				doMakePhone();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}
	protected void doMakePhone(){
		// Dials the support number held in the string resources, reached only after the call
		// dialog is confirmed.
		PhoneUtils.makePhone(this, getString(R.string.txt_phone_number));
	}
}
