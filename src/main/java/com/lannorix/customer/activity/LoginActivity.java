/*
 * Login screen that takes an account name and a password, enables the login button only when both
 * look complete, and sends the MD5-hashed password to the server through the base class's dao. On
 * success it stores the hashed password in UserData, connects the chat session with the token
 * UserData then holds, opens MainActivity and finishes itself; on failure it shows the server's
 * message. Entering the screen disconnects chat, and the mobile number of a user already in
 * UserData is pre-filled. A toggle switches the password field between masked and plain, and the
 * forget-password entry shows a dialog whose confirm button places a phone call.
 */
package com.lannorix.customer.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.rongyun.ChatHandle;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.UserInfo;
import com.lannorix.customer.domain.entity.LoginEntity;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.MD5Utils;
import com.lannorix.customer.util.PhoneUtils;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 登录页面
 * 
 */
public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.etAccountName)
	private EditText etAccountName;// 账户名称

	@ViewInject(R.id.etAccountPwd)
	private EditText etAccountPwd;// 账户密码

	@ViewInject(R.id.tvLogin)
	private TextView tvLogin;// 登录
	
	@ViewInject(R.id.tvRegister)
	private TextView tvRegister;// 注册

	@ViewInject(R.id.tvShowPwd)
	private TextView tvShowPwd;// 显示密码

	@ViewInject(R.id.llForgetPwd)
	private RelativeLayout llForgetPwd;// 忘记密码

	/**
	 * Flipped by the tvShowPwd click; false means the password is masked, and updatePwdShowStatus
	 * applies the current value to the field and the toggle label.
	 */
	private boolean showPwd = false;// 是否显示密码

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_login);
		// Injection has to follow setContentView, because the @ViewInject fields are looked up in
		// the layout inflated there.
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.NoBtn, R.string.txt_login);
		activityList.add(this);
		// Any chat connection left from an earlier session is dropped on entering this screen; it
		// is reopened only in the login success callback.
		ChatHandle.disConnect();
	}

	@Override
	protected void registerEvents() {
		tvShowPwd.setOnClickListener(listener);
		tvLogin.setOnClickListener(listener);
		tvRegister.setOnClickListener(listener);
		llForgetPwd.setOnClickListener(listener);
		// Applies the initial state so the password field starts masked and the toggle shows the
		// show-password label.
		updatePwdShowStatus();
		etAccountName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit resets the text color and re-runs the button check, so the login
				// button follows each keystroke in this field.
				etAccountName.setTextColor(getResources().getColor(R.color.c3));
				checkLoginStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		etAccountPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same handling as the name field, so a change in either field re-evaluates the
				// login button.
				etAccountPwd.setTextColor(getResources().getColor(R.color.c3));
				checkLoginStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void initData() {
		UserInfo user = UserData.instance().getUser();
		// Only the mobile number of a user already held in UserData is pre-filled; the password
		// field is left empty.
		if (!ValueUtil.isEmpty(user)) {
			String name = user.getMobile();
			if (ValueUtil.isStrNotEmpty(name)) {
				etAccountName.setText(name);
				etAccountName.setTextColor(getResources().getColor(R.color.c3));
			}
		}
	}

	@Override
	protected void resumeData() {
	}

	/**
	 * 校验登录状态
	 */
	private void checkLoginStatus() {
		String name = etAccountName.getText().toString();
		String pwd = etAccountPwd.getText().toString();
		// The button is enabled only for a name of exactly 11 characters and a password of at
		// least 6; for example a 10-character name with password "abc123" stays disabled, while an
		// 11-character name with it is enabled. Only lengths are checked here, not the characters
		// themselves.
		if (name.length() == 11 && pwd.length() > 5) {
			tvLogin.setBackgroundResource(R.drawable.btn_login_selector);
			tvLogin.setClickable(true);
		} else {
			tvLogin.setBackgroundResource(R.drawable.btn_unclick_bg);
			tvLogin.setClickable(false);
		}
	}


	/**
	 * 更新密码是否显示状态
	 */
	private void updatePwdShowStatus() {
		if (showPwd) {
			tvShowPwd.setText(R.string.txt_hide_pwd);
			etAccountPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			tvShowPwd.setText(R.string.txt_show_pwd);
			etAccountPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}


	/**
	 * 点击事件
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
				// 显示/隐藏密码
				case R.id.tvShowPwd:
					showPwd = !showPwd;
					updatePwdShowStatus();
	
					break;
	
				// 登录
				case R.id.tvLogin:
					checkData();
					
					break;
	
				// 注册
				case R.id.tvRegister:
					startCOActivity(RegisterActivity.class);
	
					break;
	
				// 忘记密码
				case R.id.llForgetPwd:
					showForgetPasswordDialog();
	
					break;
	
				default:
					break;
			}
		}
	};
	

	/**
	 * 校验登录信息
	 */
	protected void checkData() {
		String name = etAccountName.getText().toString();
		String pwd = etAccountPwd.getText().toString();
		// Checks run in order: empty name, then empty password, then a password shorter than 6;
		// only the first failing rule is shown as a toast and no request is sent.
		if (ValueUtil.isStrEmpty(name)) {
			ToastHelper.showToast(R.string.txt_login_name_is_null);
		} else if (ValueUtil.isStrEmpty(pwd)) {
			ToastHelper.showToast(R.string.txt_pwd_is_null);
		} else if (pwd.length() < 6) {
			ToastHelper.showToast(R.string.txt_pwd_length_error);
		} else {
			// From here on only the MD5 hash of the password is used, both in the request and in
			// what is stored afterwards.
			pwd = MD5Utils.md5(pwd);
			LoginEntity entity = new LoginEntity();
			entity.setLoginName(name);
			entity.setPassword(pwd);
			// Each of the three callbacks closes the wait dialog opened right after this call.
			dao.login(OperateCode.LOGIN, entity, new ResponseResultListener() {

				@Override
				public void onSuccess() {
					DialogUtils.dismissDialog();
					ToastHelper.showToast(R.string.txt_login_success);
					UserData.instance().setLoginPwd(entity.getPassword());// 自动登录用
					// The chat token is read from UserData only after a successful login, not
					// before the request.
					ChatHandle.connect(UserData.instance().getRCToken());// 连接融云服务
					startCOActivity(MainActivity.class);
					// Finishing removes the login screen so it does not stay behind MainActivity.
					finish();
				}

				@Override
				public void onFailed(String error) {
					DialogUtils.dismissDialog();
					ToastHelper.showToast(error);
				}

				@Override
				public void loginAgain() {
					DialogUtils.dismissDialog();
				}
			});
			DialogUtils.waitDialog(this);
		}
	}

	/**
	 * 展示忘记密码弹出框
	 */
	protected void showForgetPasswordDialog() {
		// The message text and the number dialed below are separate literals; changing one does
		// not change the other.
		String msg = "暂不听提供找回密码,如需找回,请拨打客服电话。\n400-123-4567";
		DialogUtils.showDialog(this, msg, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only the confirm button dials; the second listener just closes the dialog.
				PhoneUtils.makePhone(LoginActivity.this, "4001234567");
			}
		}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

}
