/*
 * Lets a logged-in user change their password. Clicking the commit button validates both fields,
 * then sends their MD5 hashes with the login token. A loading dialog is shown after the request is
 * issued. Each of the three callbacks dismisses that dialog. On success, the stored login password
 * is replaced and the screen closes.
 */
package com.lannorix.customer.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.entity.ChangePwdEntity;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.MD5Utils;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {

    @ViewInject(R.id.etOldPwd)
    private EditText oldPwdEdit;// 原密码
    @ViewInject(R.id.etNewPwd)
    private EditText newPwdEdit;// 新密码
    @ViewInject(R.id.btnCommint)
    private Button commitButton;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_change_password);
        ViewUtils.inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.txt_change_pwd);
        // The activity adds itself to the shared activityList, which is kept by the base class.
        activityList.add(this);
    }

    @Override
    protected void registerEvents() {
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void resumeData() {
    }

    /**
     * 提交原密码和新密码(MD5)
     */
    protected void changePassword() {
        String oldPwd = oldPwdEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();
        // Both fields must be non-empty; only the new password has a length rule.
        if (ValueUtil.isStrEmpty(oldPwd) || ValueUtil.isStrEmpty(newPwd)) {
            ToastHelper.showToast(R.string.txt_pwd_is_null);
        } else if (newPwd.length() < 6) {
            ToastHelper.showToast(R.string.txt_pwd_length_error);
        } else {
            // This is final because the success callback reads it back after the request returns.
            final ChangePwdEntity entity = new ChangePwdEntity();
            entity.setToken(UserData.instance().getLoginToken());
            entity.setOldPassword(MD5Utils.md5(oldPwd));
            entity.setNewPassword(MD5Utils.md5(newPwd));
            dao.request(OperateCode.CHANGE_PASSWORD, entity, new ResponseResultListener() {
                @Override
                public void onSuccess() {
                    DialogUtils.dismissLoading();
                    // 自动登录使用新密码
                    UserData.instance().setLoginPwd(entity.getNewPassword());
                    ToastHelper.showToast(R.string.txt_change_pwd_success);
                    finish();
                }

                @Override
                public void onFailed(String errMsg) {
                    DialogUtils.dismissLoading();
                    ToastHelper.showToast(errMsg);
                }

                @Override
                public void loginAgain() {
                    DialogUtils.dismissLoading();
                    // The loading dialog is dismissed before openLoginAct is called, so it does
                    // not remain over the login screen.
                    openLoginAct();
                }
            });
            DialogUtils.showLoading(this);
        }
    }
}
