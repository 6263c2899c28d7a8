/*
 * Opens a single fixed page in a WebView under a left-button title bar. JavaScript is enabled,
 * caching is off, and every link followed inside the page stays in this WebView.
 */
package com.lannorix.customer.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WebViewActivity extends BaseActivity {

	/**
	 * This is the only page loaded by initData. Nothing else in this file changes it.
	 */
	private static final String URL="http://mp.weixin.qq.com/s?__biz=MzAwMzU1NjkxNQ==&mid=209106274&idx=1&sn=bdbb21c03ddb11c9d3bbb49fe05845af#rd";
	
	
	@ViewInject(R.id.web)
	private WebView web;
	@Override
	protected void installViews() {
		setContentView(R.layout.activity_webview);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "医数免责声明");
	}

	@Override
	protected void registerEvents() {

	}

	@Override
	protected void initData() {
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setSupportMultipleWindows(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// LOAD_NO_CACHE makes every load fetch from the network and ignore any cached copy.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUseWideViewPort(true);  
		webSettings.setLoadWithOverviewMode(false);  

		
		web.setHorizontalScrollBarEnabled(false);
		web.setVerticalScrollBarEnabled(false);
		webSettings.setNeedInitialFocus(false);
		webSettings.setSavePassword(false);

		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this view, so
				// the link is not handed to another app.
				view.loadUrl(url);
				return true;
			}
		});

		web.loadUrl(URL);
	}

	@Override
	protected void resumeData() {

	}

}
