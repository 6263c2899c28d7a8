package com.lannorix.customer.activity.ifuspace;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.domain.space.IfuSpaceBean;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.lannorix.customer.widget.XWebView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Shows one IfuSpaceBean passed under the "userInfo" extra, either as the plain message view or as
 * a web page.
 */
public class IfuSpaceInfoActivity extends BaseActivity {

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
            // Without extras or a bean, the title bar, back handler and share button are never set
            // up.
            if(ValueUtil.isEmpty(spaceBean))
                return;
            initTitleSyle(Titlebar.TitleSyle.IfuSpace,spaceBean.getTitle());
            messageContent.setText(spaceBean.getSubTitle());
            findViewById(R.id.LeftLayout).setOnClickListener(new IfuSpaceInfoActivity$1(this));
            // The web page and share button are used only when both subtitle and url are
            // non-empty; otherwise messageContent stays visible.
            if(!ValueUtil.isStrEmpty(spaceBean.getSubTitle())){
                String url = spaceBean.getUrl();
                if(!ValueUtil.isStrEmpty(url)){
                    messageContent.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(url, this);
                    findViewById(R.id.rightLayout).setOnClickListener(new IfuSpaceInfoActivity$2(this, url));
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

    /**
     * When the web view does not take the back key, the activity finishes and the key is reported
     * as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
}
