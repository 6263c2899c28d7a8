/*
 * Displays one system message passed in the launching Intent, using it as the title and showing
 * its content either as plain text or as a URL loaded in a WebView. initData reads the message,
 * picks which of the two views is visible, and configures the WebView only when it is used.
 */
package com.lannorix.customer.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.domain.SystemNews;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SystemNewsInfoActivity extends BaseActivity{
	@ViewInject(R.id.tvMsgContent)
	private TextView tvMsgContent;
	@ViewInject(R.id.web)
	private WebView web;
	private SystemNews msg;
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_system_news_info);
		ViewUtils.inject(this); 
	}

	@Override
	protected void registerEvents() {

	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// If the bundle or message is missing, or the content is empty, nothing is displayed;
		// without a message the title is not set either.
		if(!(ValueUtil.isEmpty(bundle))){
			// The message is read under the "userInfo" key, so the launching screen must store it
			// under that key.
			msg = (SystemNews) bundle.getSerializable("userInfo");
			if(!(ValueUtil.isEmpty(msg))){
				initTitleSyle(Titlebar.TitleSyle.LeftBtn, msg.getMsgTitle());
				String content = msg.getMsgContent();
				if(!ValueUtil.isStrEmpty(content)){
					String type = msg.getContentType();
					// Only the Txt content type shows text; any other type treats the content as a
					// URL for the WebView.
					if(BundleKey.ContentType.Txt.getType().equals(type)){
						tvMsgContent.setVisibility(View.VISIBLE);
						web.setVisibility(View.GONE);
						tvMsgContent.setText(content);
					}else{
						tvMsgContent.setVisibility(View.GONE);
						web.setVisibility(View.VISIBLE);
						// Settings are applied before the first loadUrl, so that initial page
						// already uses them.
						initSettings();
						web.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								// Links load in this WebView rather than being handed to another
								// app; returning true marks the navigation as handled here.
								view.loadUrl(url);
								return true;
							}
						});
						
						web.loadUrl(content);
					}
				}
			}
		}
	}
	/** 初始化WebView配置 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initSettings() {
		WebSettings settings = web.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setSupportMultipleWindows(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);//允许脚本自动打开窗口
		// LOAD_NO_CACHE fetches every page from the network instead of using cached copies.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setUseWideViewPort(true);//调整页面以适应webview
		settings.setLoadWithOverviewMode(false);//页面不缩小以适应屏幕
		web.setHorizontalScrollBarEnabled(false);// 水平不显示
		web.setVerticalScrollBarEnabled(false); // 垂直不显示
		settings.setNeedInitialFocus(false);//调用requestFocus时不设置初始焦点节点
		settings.setSavePassword(false);//不存密码
	}

	@Override
	protected void resumeData() {
		
	}
	
}
