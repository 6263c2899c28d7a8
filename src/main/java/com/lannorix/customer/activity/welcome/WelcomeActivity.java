/*
 * Splash screen that plays a frame animation, adds a shortcut once and two seconds later routes
 * the user. checkLoginState sends a user with no stored profile to the guide when the guide flag
 * is empty, or else to login, and sends a profile without a token to login. A stored token is
 * checked with a user-info request: success opens MainActivity, and any failure falls to
 * autoLogin, which logs in again with the saved mobile and password or gives up to the login
 * screen. checkLoginState stores the user and token in fields that validateToken then reads.
 */
package com.lannorix.customer.activity.welcome;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.lannorix.customer.R;
import com.lannorix.customer.activity.MainActivity;
import com.lannorix.customer.activity.LoginActivity;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.UserInfo;
import com.lannorix.customer.domain.entity.LoginEntity;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.util.PhoneUtils;
import com.lannorix.customer.util.SpfUtil;
import com.lannorix.customer.util.ValueUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {

    @ViewInject(R.id.ivWelcome)
    ImageView welcomeImage;
    @ViewInject(R.id.ivshoufa)
    private ImageView hiddenImage;
    private AnimationDrawable splashAnimation;
    private Handler delayHandler;
    private UserInfo user;
    /**
     * Filled by checkLoginState before validateToken sends it, so validateToken must not run
     * first.
     */
    private String loginToken;

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_welcome_animation);
        ViewUtils.inject(this);
        activityList.add(this);
        // 添加快捷方式
        if (ValueUtil.isStrEmpty(SpfUtil.getAppString("hasShortCut"))) {
            // Runs on the first launch only: the hasShortCut flag is written right after, so later
            // launches find it non-empty and skip this.
            PhoneUtils.addShortcut();
            SpfUtil.putAppString("hasShortCut", "true");
        }
        // 启动动画
        startSplashAnimation();
        // Good practice to obtain a new Handler in the correct thread
        // Tell the handler to call the method “checkLoginState” in two seconds time
        delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkLoginState();
            }
        }, 2000);
    }

    @Override
    protected void registerEvents() {
    }

    @Override
    protected void initData() {
        hiddenImage.setVisibility(View.INVISIBLE);
        // 清除打开的Activity
        ValueUtil.clearActivities();
    }

    @Override
    protected void resumeData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the delay ends routes nowhere.
        delayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 用户登录
     */
    private void loginWithCredentials(String loginName, String userPassword) {
        // Every result clears the animation. Success opens MainActivity, while both loginAgain and
        // onFailed fall back to the login screen, so a rejected saved password ends the retry.
        LoginEntity entity = new LoginEntity();
        entity.setLoginName(loginName);
        entity.setPassword(userPassword);
        dao.login(OperateCode.LOGIN, entity, new ResponseResultListener() {

            @Override
            public void onSuccess() {
                welcomeImage.clearAnimation();
                startCOActivity(MainActivity.class);
                finish();
            }

            @Override
            public void loginAgain() {
                welcomeImage.clearAnimation();
                // 跳转到登录界面
                goToLogin();
            }

            @Override
            public void onFailed(String message) {
                welcomeImage.clearAnimation();
                // 跳转到登录界面
                goToLogin();
            }
        });
    }

    /**
     * Calling finish after opening the login screen keeps the splash off the back stack.
     */
    final void goToLogin() {
        openLoginAct();
        finish();
    }

    /**
     * 检测当前用户登录状态 先查看引导页是否被点击阅读 未阅读进入引导页阅读 阅读完毕进入登陆页 已阅读或进入登陆页
     * 无用户或未登陆，进入登陆页 已登陆或自动登陆成功跳转到主页
     * 
     */
    protected void checkLoginState() {
        // 检查当前应用功能使用指南是否阅读
        String guideReaded = SpfUtil.getString(this, SpfUtil.SpfEnum.hintRead.getKey(),
                "prefers_isfirst_read");
        user = UserData.instance().getUser();
        if (ValueUtil.isEmpty(user)) {
            // 使用指南未被阅读过
            if (ValueUtil.isEmpty(guideReaded)) {
                // 进入引导页
                startCOActivity(NewUserGuideActivity.class);
            } else {// 使用指南阅读过
                startCOActivity(LoginActivity.class);
            }
            // Both no-user branches finish the splash, whichever screen they open.
            finish();
        } else {// 用户存在
            loginToken = UserData.instance().getLoginToken();
            if (ValueUtil.isStrEmpty(loginToken)) {// 无token
                startCOActivity(LoginActivity.class);
                finish();
            } else {// 校验token
                validateToken();
            }
        }
    }

    private void validateToken() {
        dao.getUserInfo(OperateCode.USER_INFO, loginToken, new ResponseResultListener() {

            @Override
            public void onSuccess() {// token 合法
                welcomeImage.clearAnimation();
                startCOActivity(MainActivity.class);
                finish();
            }

            // A rejected token and a failed request are handled alike: both try one login with
            // saved credentials.
            @Override
            public void loginAgain() {
                autoLogin();
            }

            @Override
            public void onFailed(String message) {
                autoLogin();
            }
        });
    }

    /**
     * 自动登陆
     */
    protected void autoLogin() {
        // Reads the user again from UserData rather than the user field; a null result sends the
        // user to login.
        UserInfo user = UserData.instance().getUser();
        if (ValueUtil.isEmpty(user)) {// 用户不存在
            goToLogin();
        } else {
            // The mobile number serves as the login name and is paired with the password kept in
            // app preferences.
            String userName = user.getMobile();
            String userPassword = SpfUtil.getAppString("password");
            if (ValueUtil.isStrEmpty(userName) || ValueUtil.isStrEmpty(userPassword)) {
                goToLogin();
            } else {
                loginWithCredentials(userName, userPassword);
            }
        }
    }

    private void startSplashAnimation() {
        // The drawable must be an animation-list so the cast of the background to
        // AnimationDrawable succeeds; any other drawable throws ClassCastException there.
        welcomeImage.setBackgroundResource(R.drawable.welcome_animation);

        // Get the background, which has been compiled to an AnimationDrawable
        // object.
        splashAnimation = (AnimationDrawable) welcomeImage.getBackground();

        // Start the animation.
        splashAnimation.start();
    }
}
