/*
 * Shows the signed-in user's profile (avatar, real name, sex, birthday and city), read from the
 * shared UserData singleton. The title bar's right button opens EditUserInfoActivity. Because
 * resumeData rebuilds the fields, whatever is current in UserData is shown again each time that
 * hook runs.
 */
package com.lannorix.customer.activity;

import android.view.View;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.UserInfo;
import com.lannorix.customer.util.ImageUtils;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.CircleImageView;
import com.lannorix.customer.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class UserInfoActivity extends BaseActivity {

	@ViewInject(R.id.ivHead)
	private CircleImageView ivHead;
	@ViewInject(R.id.tvName)
	private TextView tvName;
	@ViewInject(R.id.tvSex)
	private TextView tvSex;
	@ViewInject(R.id.tvBirthday)
	private TextView tvBirthday;
	@ViewInject(R.id.tvCity)
	private TextView tvCity;

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_user_info);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.userInfo, R.string.txt_user_info);
		activityList.add(this);
	}

	@Override
	protected void registerEvents() {
		mTitleBar.setRightBtnOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startCOActivity(EditUserInfoActivity.class);
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void resumeData() {
		updateUI();
	}

	/**
	 * Fills the views from the stored UserInfo and does nothing if there is no user. A view is
	 * written only when its value is non-empty, so an empty value leaves the text the view already
	 * showed.
	 */
	private void updateUI() {
		UserInfo user = UserData.instance().getUser();
		if (!ValueUtil.isEmpty(user)) {
			String face = user.getFace();
			if (ValueUtil.isStrNotEmpty(face)) {
				ImageUtils.loadImageByPath(ivHead, face);
			}
			String name = user.getRealName();
			if (ValueUtil.isStrNotEmpty(name)) {
				tvName.setText(name);
			}
			String sex = user.getSex();
			if (ValueUtil.isStrNotEmpty(sex)) {
				// Only a value equal to the WOMAN type shows "女". Any other non-empty value,
				// whatever it is, shows "男".
				if (BundleKey.SexType.WOMAN.getType().equals(sex)) {
					tvSex.setText("女");
				} else {
					tvSex.setText("男");
				}
			}
			String birthday = user.getBirthday();
			if (ValueUtil.isStrNotEmpty(birthday)) {
				tvBirthday.setText(birthday);
			}
			String city = user.getCity();
			if (ValueUtil.isStrNotEmpty(city)) {
				tvCity.setText(city);
			}
		}
	}

}
