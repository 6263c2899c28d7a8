/*
 * Outpatient reminder setting with three options, stored as the strings "1", "2" and "3" in the
 * user's reRemind field. initData reads the current value from the logged-in user and ticks the
 * matching icon. A tap sets remindType, redraws the icons and sends the whole user to the server
 * as the edit payload. userInfo takes the new value before the request, and onFailed restores the
 * old one.
 */
package com.lannorix.customer.activity.userinfo;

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

public class MenZhenRemindActivity extends BaseActivity {
    @ViewInject(R.id.rlCurrentDay)
    private RelativeLayout currentDayLayout;// 当天
    @ViewInject(R.id.ivCurrentDay)
    private ImageView currentDayIcon;
    @ViewInject(R.id.rlOneDay)
    private RelativeLayout oneDayLayout;// 前一天
    @ViewInject(R.id.ivOneDay)
    private ImageView oneDayIcon;
    @ViewInject(R.id.rlThreeDay)
    private RelativeLayout threeDayLayout;// 前三天
    @ViewInject(R.id.ivThreeDay)
    private ImageView threeDayIcon;

    /**
     * Null when UserData has no user. In that case no icon is ticked at start, and taps redraw the
     * icons without saving.
     */
    private UserInfo userInfo;
    /**
     * "1" means the same day, "2" one day before and "3" three days before, matching the option
     * cases below.
     */
    String remindType;// 门诊提醒类型

    private View.OnClickListener optionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rlCurrentDay:// 当天
                    remindType = "1";
                    break;
                case R.id.rlOneDay:// 前一天
                    remindType = "2";
                    break;
                case R.id.rlThreeDay:// 前三天
                    remindType = "3";
                    break;
            }
            // The icons update before the save. A failed save shows the error and puts the saved
            // choice back on the screen and in userInfo.
            refreshRemindChoices();
            saveRemindSetting();
        }
    };

    /**
     * 刷新选择按钮逻辑
     */
    final void refreshRemindChoices() {
        // Any other value, including null or an unknown code, leaves all three icons as they were.
        if ("1".equals(remindType)) {
            currentDayIcon.setImageResource(R.drawable.ic_choice_select);
            oneDayIcon.setImageResource(R.drawable.ic_choice_nomal);
            threeDayIcon.setImageResource(R.drawable.ic_choice_nomal);
        } else if ("2".equals(remindType)) {
            currentDayIcon.setImageResource(R.drawable.ic_choice_nomal);
            oneDayIcon.setImageResource(R.drawable.ic_choice_select);
            threeDayIcon.setImageResource(R.drawable.ic_choice_nomal);
        } else if ("3".equals(remindType)) {
            currentDayIcon.setImageResource(R.drawable.ic_choice_nomal);
            oneDayIcon.setImageResource(R.drawable.ic_choice_nomal);
            threeDayIcon.setImageResource(R.drawable.ic_choice_select);
        }
    }

    protected void saveRemindSetting() {
        String token = UserData.instance().getLoginToken();
        // With no token or no user nothing is sent, even though the icons already show the new
        // choice.
        if (!ValueUtil.isStrEmpty(token) && !ValueUtil.isEmpty(userInfo)) {
            // The old value is kept for onFailed; switching from "1" to "3" and failing puts "1"
            // back in userInfo and on screen.
            final String oldType = userInfo.getReRemind();
            userInfo.setReRemind(remindType);
            EditUserEntity userEntity = new EditUserEntity();
            userEntity.setToken(token);
            // The payload is the whole user turned into a string by toString, so the reminder
            // travels together with every other user field.
            userEntity.setCusBasic(userInfo.toString());
            dao.request(OperateCode.EDIT_USER_INFO, userEntity, new ResponseResultListener() {
                @Override
                public void onSuccess() {
                    // On success userInfo already holds the new value, so nothing else needs
                    // updating.
                    DialogUtils.dismissLoading();
                }

                @Override
                public void onFailed(String errMsg) {
                    DialogUtils.dismissLoading();
                    userInfo.setReRemind(oldType);
                    remindType = oldType;
                    refreshRemindChoices();
                    ToastHelper.showToast(errMsg);
                }

                @Override
                public void loginAgain() {
                    DialogUtils.dismissLoading();
                    // On login expiry the new value stays in userInfo and the icons are not rolled
                    // back.
                    openLoginAct();
                }
            });
            DialogUtils.showLoading(this);
        }
    }

    @Override
    protected void resumeData() {

    }

    @Override
    protected void initData() {
        // remindType starts as the stored value, so the first refresh ticks the saved choice.
        userInfo = UserData.instance().getUser();
        if (!ValueUtil.isEmpty(userInfo)) {
            remindType = userInfo.getReRemind();
            refreshRemindChoices();
        }
    }

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_menzhen_remind);
        ViewUtils.inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.txt_remind_title);
    }

    @Override
    protected void registerEvents() {
        currentDayLayout.setOnClickListener(optionClickListener);
        oneDayLayout.setOnClickListener(optionClickListener);
        threeDayLayout.setOnClickListener(optionClickListener);
    }
}
