/*
 * Account settings screen with two actions: changing the password and logging out. installViews
 * inflates the layout and binds the two text views, and registerEvents relies on those injected
 * fields when it sends both clicks to onClick, which switches on the view id. Logging out goes
 * through a confirmation dialog, and only its sure callback calls logout.
 */
package com.lannorix.customer.activity.userinfo;

import android.view.View;
import android.widget.TextView;

import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;
import com.lannorix.customer.R;
import com.lannorix.customer.activity.login.ChangePasswordActivity;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 账户设置
 */
public class AccountSetActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tvChangePwd)
    private TextView changePwdText;
    @ViewInject(R.id.tvLoginout)
    private TextView logoutText;

    /**
     * 显示退出的对话框
     */
    private void showExitDialog() {
        String text = getString(R.string.txt_exit_app);
        // onCancel and getInputContent are empty, so only the sure button leads anywhere.
        HintDialog hintDialog = new HintDialog(this, text, new DialogCallBack() {
            @Override
            public void onSure() {
                logout();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void getInputContent(String inputString) {

            }
        });
        hintDialog.show();
    }

    /**
     * 退出
     */
    protected void logout() {
        // With no stored token there is no server session to end, so the login screen opens at
        // once and no request is sent.
        String token = UserData.instance().getLoginToken();
        if (ValueUtil.isStrEmpty(token)) {
            openLoginAct();
        } else {
            // Success, failure and login expiry all hide the loading dialog and open the login
            // screen, so a failed server logout still takes the user to login.
            dao.loginout(OperateCode.LOGIN_OUT, token, new ResponseResultListener() {
                @Override
                public void onSuccess() {
                    DialogUtils.dismissLoading();
                    openLoginAct();
                }

                @Override
                public void onFailed(String errMsg) {
                    DialogUtils.dismissLoading();
                    openLoginAct();
                }

                @Override
                public void loginAgain() {
                    DialogUtils.dismissLoading();
                    openLoginAct();
                }
            });
            // The loading dialog is shown after the request is issued, and whichever callback runs
            // dismisses it.
            DialogUtils.showLoading(this);
        }
    }

    @Override
    protected void resumeData() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_account_set);
        // Injection has to follow setContentView so the @ViewInject ids resolve against this
        // layout; registerEvents then uses these fields.
        ViewUtils.inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, "账户设置");
        activityList.add(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two registered text views fall through with no action.
        switch (v.getId()) {
            case R.id.tvChangePwd:
                startCOActivity(ChangePasswordActivity.class);
                break;
            case R.id.tvLoginout:
                showExitDialog();
                break;
        }
    }

    @Override
    protected void registerEvents() {
        changePwdText.setOnClickListener(this);
        logoutText.setOnClickListener(this);
    }

}
