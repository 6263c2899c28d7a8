/*
 * Lets the user pick one of three reminder settings, stored on the user record as the strings "1",
 * "2" or "3" and shown as a single selected check mark. The current value is read from the
 * UserData user on start, and taps change only the local choice and the marks. Pressing the title
 * bar's left button sends the whole user, with the new choice, to the server and closes the screen
 * on success or failure; with no token or no user it does nothing.
 */
package com.lannorix.customer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.UserInfo;
import com.lannorix.customer.domain.entity.EditUserEntity;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 门诊提醒时间设置
 */
public class MenZhenRemindActivity extends BaseActivity {

	// 业务
	private UserInfo user;
	/**
	 * Working copy of the choice; it is written onto user only in saveUserSetting.
	 */
	private String remind;// 用户门诊提醒时间

	// 控件
	@ViewInject(R.id.rlCurrentDay)
	private RelativeLayout rlCurrentDay;
	@ViewInject(R.id.rlOneDay)
	private RelativeLayout rlOneDay;
	@ViewInject(R.id.rlThreeDay)
	private RelativeLayout rlThreeDay;
	@ViewInject(R.id.ivCurrentDay)
	private ImageView ivCurrentDay;
	@ViewInject(R.id.ivOneDay)
	private ImageView ivOneDay;
	@ViewInject(R.id.ivThreeDay)
	private ImageView ivThreeDay;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_menzhen_remind);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.txt_remind_title);
	}

	@Override
	protected void registerEvents() {
		rlCurrentDay.setOnClickListener(listener);
		rlOneDay.setOnClickListener(listener);
		rlThreeDay.setOnClickListener(listener);
		
		// The left title button saves the choice instead of plainly going back.
		mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveUserSetting();
			}
		});
	}

	@Override
	protected void initData() {
		user = UserData.instance().getUser();
		// With no stored user, remind stays null and no mark is set.
		if (!ValueUtil.isEmpty(user)) {
			remind = user.getReRemind();
			setRemindStatus();
		}
	}
	
	/**
	 * 设置提醒状态
	 */
	private void setRemindStatus() {
		// Any value other than "1", "2" or "3", null included, leaves all three images as they
		// are, so no option appears selected.
		if ("1".equals(remind)) {
			ivCurrentDay.setImageResource(R.drawable.ic_choice_select);
			ivOneDay.setImageResource(R.drawable.ic_choice_nomal);
			ivThreeDay.setImageResource(R.drawable.ic_choice_nomal);
		} else if ("2".equals(remind)) {
			ivCurrentDay.setImageResource(R.drawable.ic_choice_nomal);
			ivOneDay.setImageResource(R.drawable.ic_choice_select);
			ivThreeDay.setImageResource(R.drawable.ic_choice_nomal);
		} else if ("3".equals(remind)) {
			ivCurrentDay.setImageResource(R.drawable.ic_choice_nomal);
			ivOneDay.setImageResource(R.drawable.ic_choice_nomal);
			ivThreeDay.setImageResource(R.drawable.ic_choice_select);
		}
	}

	@Override
	protected void resumeData() {
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.rlCurrentDay:
				// rlCurrentDay maps to "1", rlOneDay to "2" and rlThreeDay to "3", the same codes
				// setRemindStatus reads.
				remind = "1";
				break;

			case R.id.rlOneDay:
				remind = "2";
				break;

			case R.id.rlThreeDay:
				remind = "3";
				break;

			default:
				break;
			}
			setRemindStatus();
		}
	};

	/**
	 * 保存设置信息
	 */
	protected void saveUserSetting() {
		String token = UserData.instance().getLoginToken();
		if (!ValueUtil.isStrEmpty(token)) {
			if (!ValueUtil.isEmpty(user)) {
				// The choice is written onto the user object before the request, because the user
				// is sent; a failed request puts the stored value back.
				final String oldRemind = user.getReRemind();
				user.setReRemind(remind);
				EditUserEntity entity = new EditUserEntity();
				entity.setToken(token);
				// The whole user is serialized with toString as the payload, so the new remind
				// value has to be on user before this line.
				entity.setCusBasic(user.toString());
				dao.editUserInfo(OperateCode.EDIT_USER_INFO, entity, new ResponseResultListener() {

					@Override
					public void onSuccess() {
						DialogUtils.dismissDialog();
						finish();
					}

					@Override
					public void onFailed(String error) {
						DialogUtils.dismissDialog();
						// Failure also closes the screen, after showing why the choice was not saved.
						user.setReRemind(oldRemind);
						ToastHelper.showToast(error);
						finish();
					}

					@Override
					public void loginAgain() {
						DialogUtils.dismissDialog();
						// Unlike onFailed, this path neither restores the earlier value nor
						// finishes the screen; it opens the login screen.
						openLoginAct();
					}
				});
			}
		}

	}

}
