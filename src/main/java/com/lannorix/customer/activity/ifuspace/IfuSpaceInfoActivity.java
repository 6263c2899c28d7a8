/*
 * Shows one space entry passed in the launching intent under "userInfo": its title goes to the
 * title bar and its subtitle to a text view. When both subtitle and URL are non-empty, the text is
 * hidden and the URL is loaded in the embedded web view, and the right title-bar button opens a
 * share dialog for that URL. initData relies on the views injected in installViews. Pause and
 * resume are forwarded to the web view.
 */
package com.lannorix.customer.activity.ifuspace;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.space.IfuSpaceBean;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.lannorix.customer.widget.XWebView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.dialog.ShareCallBack;
import com.renbenix.sharelib.shareutil.ShareConfig;
import com.renbenix.sharelib.shareutil.ShareUtil;

public class IfuSpaceInfoActivity extends BaseActivity {

    /**
     * Stays null when extras are missing or hold no bean, and initData then returns before any
     * listener that reads it is registered.
     */
    IfuSpaceBean spaceBean;

    @ViewInject(R.id.tvMsgContent)
    private TextView messageContent;
    @ViewInject(R.id.web)
    XWebView webView;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if(!ValueUtil.isEmpty(bundle)){
            spaceBean = (IfuSpaceBean) bundle.getSerializable("userInfo");
            if(ValueUtil.isEmpty(spaceBean))
                return;
            initTitleSyle(Titlebar.TitleSyle.IfuSpace,spaceBean.getTitle());
            messageContent.setText(spaceBean.getSubTitle());
            // The left button first tries to go back in the web view's history and finishes the
            // activity only when goBack returns false.
            findViewById(R.id.LeftLayout).setOnClickListener(new WebBackClickListener(this));
            // With an empty subtitle the URL is ignored, so the page is not loaded and no share
            // listener is set.
            if(!ValueUtil.isStrEmpty(spaceBean.getSubTitle())){
                String url = spaceBean.getUrl();
                if(!ValueUtil.isStrEmpty(url)){
                    messageContent.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(url, this);
                    findViewById(R.id.rightLayout).setOnClickListener(new ShareClickListener(this, url));
                }
            }
        }
    }

    @Override
    protected void registerEvents() {

    }

    @Override
    protected void installViews() {
        setContentView(R.layout.activity_ifu_space_info);
        ViewUtils.inject(this);
        activityList.add(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when the web view handled the key; after finish() it still returns
        // false.
        boolean isBack = false;
        if (webView.handleBackKey(keyCode))
            isBack = true;
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

        }
        return isBack;
    }

    @Override
    protected void resumeData() {
        webView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.pause();
    }

    /**
     * Static nested class holding the activity in an explicit field rather than an implicit outer
     * reference.
     */
    static class WebBackClickListener implements View.OnClickListener {
        final IfuSpaceInfoActivity activity ;
        WebBackClickListener(IfuSpaceInfoActivity activity){
            this.activity = activity;
        }

        public void onClick(View v) {
            if (!activity.webView
                    .goBack()) {
                activity.finish();
            }
        }
    }

    static class ShareClickListener implements View.OnClickListener {
        final IfuSpaceInfoActivity activity;
        final String url;
        ShareClickListener(IfuSpaceInfoActivity activity, String url){
            this.activity = activity;
            this.url = url;
        }
        /**
         * Builds the share payload from the current login token, the loaded URL and the bean's
         * subtitle, title and picture URL, tagged as a customer space share from the customer app.
         */
        public void onClick(View view) {
            ShareBean info = new ShareBean();
            info.setLoadFinish(true);
            info.setToken(UserData.instance().getLoginToken());
            info.setType(ShareConfig.ShareModelType.customerIfuSpace.getCode());
            info.setUrl(url);
            info.setDesc(activity.spaceBean.getSubTitle());
            info.setTitle(activity.spaceBean.getTitle());
            info.setPicUrl(activity.spaceBean.getPicUrl());
            info.setApkType(ShareConfig.ApkType.isCustomerApk.getValue());
            ShareUtil.showShareDialog(activity, info, new ShareResultCallback(this));
        }

        /**
         * Every callback is empty, so the dialog's outcome is not acted on.
         */
        static class ShareResultCallback implements ShareCallBack.ReturnCallback<String> {
            final ShareClickListener parent;
            ShareResultCallback(ShareClickListener parent){
                this.parent = parent;
            }
            public void onSuccess() {

            }

            public void onSelected(String s) {

            }

            public void onCancel() {

            }
        }
    }
}
