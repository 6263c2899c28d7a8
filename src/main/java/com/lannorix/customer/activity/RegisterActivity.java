/*
 * Registers an account from a phone number, a password and an SMS verification code. Every edit
 * re-runs checkRegisterStatus, which enables the register button only when the inputs look
 * complete and a code has been requested successfully. doSendVerfityCode requests the code and
 * starts a countdown driven by Handler messages that handleMessage processes one second apart.
 * checkData validates the inputs, hashes the password and submits them. On success it connects
 * chat with the stored token, opens the main screen, and finishes itself and any LoginActivity in
 * activityList.
 */
package com.lannorix.customer.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.rongyun.ChatHandle;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.entity.RegisterEntity;
import com.lannorix.customer.domain.entity.VerfityCodeEntity;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener, Handler.Callback{
	@ViewInject(R.id.etRegisterNumber)
	private EditText etRegisterNumber;
	@ViewInject(R.id.etRegisterPwd)
	private EditText etRegisterPwd;
	@ViewInject(R.id.tvShowPwd)
	private TextView tvShowPwd;
	@ViewInject(R.id.tvRegister)
	private TextView tvRegister;
	@ViewInject(R.id.etVerfityCode)
	private EditText etVerfityCode;
	@ViewInject(R.id.tvVerfityCode)
	private TextView tvVerfityCode;
	private boolean showPwd = false;
	/**
	 * Set only after a successful code request and never cleared here; it gates both the button's
	 * enabled look and the register tap.
	 */
	private boolean hasCode = false;
	private Handler handler;
	/**
	 * True while the countdown runs; onClick ignores code requests while it is set.
	 */
	private boolean gettingCode = false;
	/**
	 * Seconds left on the countdown; handleMessage decrements it before showing it, so after a
	 * reset to 60 the first label shows 59.
	 */
	private int time = 60;
	/**
	 * Countdown tick interval in milliseconds.
	 */
	private static final int DOWN_TIME = 1*1000;
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this); 
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.txt_register);
		activityList.add(this);
	}
	@Override
	protected void registerEvents() {
		tvRegister.setOnClickListener(this);
		tvShowPwd.setOnClickListener(this);
		tvVerfityCode.setOnClickListener(this);
		// With showPwd false at start, this masks the password field and labels the toggle as
		// "show".
		updatePwdShowStatus();
		etRegisterPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each watcher restores the normal text colour and re-evaluates the button, so the
				// enable state follows every keystroke in any of the three fields.
				etRegisterPwd.setTextColor(getResources().getColor(R.color.c3));
				checkRegisterStatus();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		etRegisterNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				etRegisterNumber.setTextColor(getResources().getColor(R.color.c3));
				checkRegisterStatus();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		etVerfityCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				etVerfityCode.setTextColor(getResources().getColor(R.color.c3));
				checkRegisterStatus();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Runs once with empty fields and hasCode false, so the button starts greyed and
		// unclickable.
		checkRegisterStatus();
	}
	@Override
	protected void initData() {
		// The activity is the callback, so every message sent through this handler ends up in
		// handleMessage.
		handler = new Handler(this);
	}
	
	@Override
	protected void resumeData() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the code countdown when the screen goes.
		handler.removeCallbacksAndMessages(null);
	}
	private void checkRegisterStatus(){
		String name = etRegisterNumber.getText().toString();
		String pwd = etRegisterPwd.getText().toString();
		String code = etVerfityCode.getText().toString();
		// Example: an 11-character number, a 6-character password, a 4-character code and a prior
		// successful request enable the button; a 5-character password such as "abcde" keeps it
		// disabled.
		if(name.length() == 11 && pwd.length() > 5 && (code.length()==4)&&hasCode){
			tvRegister.setBackgroundResource(R.drawable.btn_register_selector);
			tvRegister.setClickable(true);
		}else{
			tvRegister.setBackgroundResource(R.drawable.btn_unclick_bg);
			tvRegister.setClickable(false);
		}
	}
	private void updatePwdShowStatus(){
		if(showPwd){
			tvShowPwd.setText(R.string.txt_hide_pwd);
			etRegisterPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}else{
			tvShowPwd.setText(R.string.txt_show_pwd);
			etRegisterPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
	/**
	 * Checks run in order and only the first failure is toasted; a 6-character minimum password
	 * here matches the length check in checkRegisterStatus.
	 */
	private void checkData(){
		String mobile = etRegisterNumber.getText().toString();
		String password = etRegisterPwd.getText().toString();
		String verifyCode = etVerfityCode.getText().toString();
		final String loginName = mobile;
		if(ValueUtil.isStrEmpty(mobile)){
			ToastHelper.showToast(R.string.txt_input_name);
		}else if(!PhoneUtils.isPhone(mobile)){
			ToastHelper.showToast(R.string.txt_phone_error);
		}else if(ValueUtil.isStrEmpty(verifyCode)){
			ToastHelper.showToast(R.string.txt_code_is_null);
		}else if(ValueUtil.isStrEmpty(password)){
			ToastHelper.showToast(R.string.txt_pwd_is_null);
		}else if(password.length() < 6){
			ToastHelper.showToast(R.string.txt_pwd_length_error);
		}else{
			// Only the MD5 digest goes into the request entity; the typed password is not placed
			// in it.
			password = MD5Utils.md5(password);
			final RegisterEntity entity = new RegisterEntity();
			entity.setLoginName(loginName);
			entity.setPassword(password);
			entity.setMobile(mobile);
			entity.setRealName("");
			entity.setCheckCode(verifyCode);
			// The request is issued first and the wait dialog is shown afterwards; each of the two
			// result callbacks dismisses it.
			dao.register(OperateCode.REGISTER, entity, new ResponseResultListener() {
				@Override
				public void onFailed(String data) {
					DialogUtils.dismissDialog();
					ToastHelper.showToast(data);
				}
				@Override
				public void onSuccess() {
					DialogUtils.dismissDialog();
					ToastHelper.showToast(R.string.txt_regiter_success);
					ChatHandle.connect(UserData.instance().getRCToken()); 
					startCOActivity(MainActivity.class);
					finish();
					// Any LoginActivity still in the shared list is finished too, so going back
					// from the main screen does not reach the login screen.
					for(Activity each : activityList){
						if(each instanceof LoginActivity){
							each.finish();
						}
					}
				}
				@Override
				public void loginAgain() {
					
				}
			});
			DialogUtils.waitDialog(this);
		}
	}
	/**
	 * Repeats the phone checks from checkData, so a code can only be requested for a number that
	 * passes PhoneUtils.isPhone.
	 */
	private void doSendVerfityCode(){
		String mobile = etRegisterNumber.getText().toString();
		if(ValueUtil.isStrEmpty(mobile)){
			ToastHelper.showToast(R.string.txt_input_name);
		}else if(!PhoneUtils.isPhone(mobile)){
			ToastHelper.showToast(R.string.txt_phone_error);
		}else{
			VerfityCodeEntity entity = new VerfityCodeEntity();
			entity.setLoginName(mobile);
			entity.setUserType("1");
			dao.sendVerfityCode(OperateCode.SEND_VERIFICATION, entity, new ResponseResultListener() {
				
				@Override
				public void onSuccess() {
					DialogUtils.dismissDialog();
					ToastHelper.showToast("获取验证码成功!");
					hasCode = true;
					// Clearing pending ticks before queueing a new one keeps a single countdown
					// chain running.
					handler.removeMessages(1);
					handler.sendEmptyMessage(1);
					// Resetting time and setting gettingCode start a fresh 60-second window and
					// block further code requests until it ends.
					time = 60;
					gettingCode = true;
				}
				
				@Override
				public void onFailed(String data) {
					DialogUtils.dismissDialog();
					ToastHelper.showToast(data);
				}
				
				@Override
				public void loginAgain() {
					
				}
			});
			DialogUtils.waitDialog(this);
		}
	}
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.tvShowPwd:
			showPwd = !showPwd;
			updatePwdShowStatus();
			break;
		case R.id.tvRegister:
			// Second guard behind the disabled button: without a requested code, a tap only shows
			// a prompt.
			if(hasCode){
				checkData();
			}else{
				ToastHelper.showToast("请先获取验证码!");
			}
			break;
		case R.id.tvVerfityCode:
			if(!gettingCode){
				doSendVerfityCode();
			}
			break;
		}
	}
	private void beginCountDownTime(){
		tvVerfityCode.setBackgroundResource(R.drawable.corner_code_gray_bg);
		tvVerfityCode.setTextColor(getResources().getColor(R.color.c8));
		// Label shows the remaining seconds followed by two apostrophes, e.g. 59 then 58 on
		// successive ticks.
		tvVerfityCode.setText("倒计时"+time+"''");
	}
	private void stopCountDownTime(){
		tvVerfityCode.setBackgroundResource(R.drawable.btn_code_selector);
		tvVerfityCode.setTextColor(getResources().getColor(R.color.c2));
		tvVerfityCode.setText(R.string.txt_get_vertify_code);
	}
	/**
	 * Message 1 is a countdown tick and message 2 restores the button. Trace: time goes from 60
	 * down to 1, shown as 59 to 1. The tick after 1 drops time to 0 and sends message 2, which
	 * clears gettingCode and restores the label. Returning false also lets the Handler's own
	 * handleMessage run.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			time--;
			if(time > 0){
				beginCountDownTime();
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, DOWN_TIME);
			}else{
				gettingCode = false;
				handler.removeMessages(2);
				handler.sendEmptyMessage(2);
			}
			break;
		case 2:
			gettingCode = false;
			stopCountDownTime();
			break;
		}
		return false;
	}
}
