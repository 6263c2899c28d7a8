/*
 * Builds the settings screen. Every settings row shares one click listener, which opens another
 * screen or a dialog, and a server version check drives the new-version badge. checkVersion runs
 * silently from initData and runs again from the version row, where it also reports the result.
 * Logout, dialing and cache clearing each wait for a confirmation dialog. Logout sends the stored
 * token to the server when one exists, and cache clearing deletes files, then keeps its loading
 * dialog up for a fixed two seconds before the toast.
 */
package com.lannorix.customer.activity.userinfo;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.activity.FeedbackActivity;
import com.lannorix.customer.activity.register.WebViewActivity;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.data.UpdateApkInfoData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.listener.UIListener;
import com.lannorix.customer.photo.util.FileUtils;
import com.lannorix.customer.util.AppUtils;
import com.lannorix.customer.util.DataCleanManager;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.PhoneUtils;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.lannorix.customer.widget.dialog.SelectSexDialog;
import com.lannorix.customer.widget.dialog.UpdateApkDialog;
import com.renbenix.toolslib.callback.DialogCallBack;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {
    @ViewInject(R.id.tvRemind)
    private TextView remindText;// 门诊提醒
    @ViewInject(R.id.tvVersion)
    private TextView versionText;// 版本
    @ViewInject(R.id.tvFeedback)
    private TextView feedbackText;// 意见反馈
    @ViewInject(R.id.tvLoginout)
    private TextView logoutText;// 退出登录
    @ViewInject(R.id.rlTel)
    private RelativeLayout telLayout;// 拨打电话
    @ViewInject(R.id.tvFree)
    private TextView freeText;// 免责声明
    @ViewInject(R.id.tvClearData)
    private TextView clearDataText;// 缓存清理
    @ViewInject(R.id.tvAccountSet)
    private TextView accountSetText;// 账户安全
    @ViewInject(R.id.ivNewVersion)
    ImageView newVersionIcon;
    @ViewInject(R.id.rlVersion)
    private RelativeLayout versionLayout;
    /**
     * One listener serves all eight rows wired in registerEvents and switches on the clicked
     * view's id; an id with no matching case falls through to default and does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvRemind:// 门诊提醒
                    startCOActivity(MenZhenRemindActivity.class);
                    break;
                case R.id.tvFeedback:// 意见反馈
                    startCOActivity(FeedbackActivity.class);
                    break;
                case R.id.rlVersion:// 检查更新
                    checkVersion(true);
                    break;
                case R.id.tvClearData:// 清理缓存
                    showClearCacheDialog();
                    break;
                case R.id.tvAccountSet:// 账户安全
                    startCOActivity(AccountSetActivity.class);
                    break;
                case R.id.rlTel:// 拨打电话
                    showCallPhoneDialog();
                    break;
                case R.id.tvFree:// 免责声明
                    startCOActivity(WebViewActivity.class);
                    break;
                case R.id.tvLoginout:// 退出登录
                    showLogoutDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_userinfo_setting);
        ViewUtils.inject(this);
        initTitleSyle(Titlebar.TitleSyle.LeftBtn, R.string.txt_setting);
        activityList.add(SettingActivity.this);
    }

    @Override
    protected void registerEvents() {
        // These calls need the fields that ViewUtils.inject filled in installViews; a field left
        // null by injection would throw here.
        remindText.setOnClickListener(clickListener);
        feedbackText.setOnClickListener(clickListener);
        logoutText.setOnClickListener(clickListener);
        telLayout.setOnClickListener(clickListener);
        freeText.setOnClickListener(clickListener);
        clearDataText.setOnClickListener(clickListener);
        accountSetText.setOnClickListener(clickListener);
        versionLayout.setOnClickListener(clickListener);

        // The title bar's right button sits outside the shared listener and opens the profile
        // screen directly.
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
        // String.format fills the resource's placeholder with the version name, so the resource
        // must hold one slot for it; with a version name of 1.2.0, that slot shows 1.2.0.
        versionText.setText(String.format(getString(R.string.txt_version), version));
        // Silent check: with isClick false, success only changes the new-version badge, and errors
        // are not shown.
        checkVersion(false);
    }
     
    /**
     * Asks the server for version info. onSuccess reads the shared UpdateApkInfoData rather than
     * any passed value, and empty update info means the installed build is current. The isClick
     * flag separates the background check from a tap on the version row: only a tap produces a
     * toast, an error message or the update dialog, while the badge is updated on every success.
     */
    final void checkVersion(final boolean isClick){      
        dao.requestData(OperateCode.VERSION_CHECK, new ResponseResultListener() {
            
            @Override
            public void onSuccess() {
                if(ValueUtil.isEmpty(UpdateApkInfoData.instance().getUpdateApkInfo())){
                    newVersionIcon.setVisibility(View.GONE);
                    if(isClick){
                        ToastHelper.showToast("当前已是最新版本");
                    }
                }else{
                    if(isClick){
                        UpdateApkDialog updateApkDialog = new UpdateApkDialog(SettingActivity.this);
                        if (!updateApkDialog.isShowing()) {
                            updateApkDialog.show();
                        }
                    }
                    // The badge shows whenever update info exists, whether or not the dialog was
                    // opened.
                    newVersionIcon.setVisibility(View.VISIBLE);
                }
            }
            
            @Override
            public void onFailed(String errMsg) {
                if(isClick){
                    ToastHelper.showToast(errMsg);
                }
            }
            
            // A request answered with loginAgain leaves the badge and the screen unchanged.
            @Override
            public void loginAgain() {
                
            }
        });
    }
    @Override
    protected void resumeData() {

    }

    /**
     * 显示拨打电话确认框
     */
    protected void showCallPhoneDialog() {
        // Dialing starts only from onSure; the other two callbacks do nothing.
        DialogUtils.showConfirmDialog(this, getString(R.string.txt_call_phone), new DialogCallBack() {

            @Override
            public void onSure() {
                dialPhone();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void getInputContent(String text) {
            }
        });

    }

    /**
     * 显示退出登录确认框
     */
    protected void showLogoutDialog() {
        // Logout runs only after the user confirms; the other two callbacks do nothing.
        DialogUtils.showConfirmDialog(this, getString(R.string.txt_exit_app), new DialogCallBack() {

            @Override
            public void onSure() {
                logout();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void getInputContent(String text) {
            }
        });
    }

    /**
     * 退出登录
     */
    protected void logout() {
        // With no stored token there is nothing to end on the server, so the request is skipped.
        String token = UserData.instance().getLoginToken();
        // Every outcome ends on the login screen, as in AccountSetActivity.
        if (ValueUtil.isStrEmpty(token)) {
            openLoginAct();
        } else {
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
            // The loading dialog opens once the request is issued, and each of the three callbacks
            // dismisses it before moving on.
            DialogUtils.showLoading(this);
        }
    }

    /**
     * 拨打电话
     */
    protected void dialPhone() {
        // The number comes from the txt_phone_number string resource, so changing it needs no code
        // change.
        PhoneUtils.callPhone(this, getString(R.string.txt_phone_number));
    }

    protected void showClearCacheDialog() {
        // The clear variant of this dialog reports the user's pick as its first notifyUI argument.
        final SelectSexDialog selectSexDialog = new SelectSexDialog(this, SelectSexDialog.ViewType.clear);
        selectSexDialog.show();
        selectSexDialog.setListener(new UIListener() {

            @Override
            public void notifyUI(Object... params) {
                // params[0] must be a String or the cast throws. Only text equal to the confirm
                // resource clears the cache; an empty or different choice does nothing.
                String choice = (String) params[0];
                if (!ValueUtil.isStrEmpty(choice)) {
                    if (ValueUtil.getString(R.string.confirm).equals(choice)) {
                        clearCache();
                    }
                }
            }
        });
    }

    /**
     * Both deletions run synchronously before the delay is posted. The two-second wait is fixed
     * and not tied to their completion, so the loading dialog stays about 2000 ms after they
     * return.
     */
    protected void clearCache() {
        DialogUtils.showLoadingDialog(this);
        AppUtils.clearAppCache();
        DataCleanManager.cleanCustomCache(this, FileUtils.CACHE_PATH);
        // new Handler() binds to the looper of the thread that calls clearCache, so onCacheCleared
        // runs on that same thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                onCacheCleared();
            }
        }, 2000);
    }

    protected void onCacheCleared() {
        // Closes the dialog opened in clearCache; this pairs with showLoadingDialog, not with the
        // showLoading used by logout.
        DialogUtils.dismissLoadingDialog();
        ToastHelper.showToast("缓存已清理");
    }
    
}
