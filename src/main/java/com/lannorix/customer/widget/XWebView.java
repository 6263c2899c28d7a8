/*
 * Wraps a WebView, inflated from a layout, inside a LinearLayout and exposes load, lifecycle and
 * back-navigation calls. loadUrl shows a loading dialog, applies the WebView settings and installs
 * a client that keeps link navigation inside the view and dismisses the dialog when a page
 * finishes, and only then starts the load. resume and pause forward to the WebView's own lifecycle
 * methods. handleBackKey and goBack step back through the page history and report whether they
 * did.
 */
package com.lannorix.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lannorix.customer.R;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.ValueUtil;

public class XWebView extends LinearLayout {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Assigned in initView from both constructors, so the other methods rely on the layout
	 * containing a view with id webview.
	 */
	private WebView webView;

	public XWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XWebView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// Passing this as the root attaches the layout's children directly to this LinearLayout.
		inflater.inflate(R.layout.view_xwebview, this);
		webView = (WebView) findViewById(R.id.webview);
	}

	/**
	 * 设置WebView
	 */
	private void setupWebView() {
		// Runs on every loadUrl call. Where a setting is set more than once below, the last call
		// decides, so overview mode ends enabled.
		WebSettings webSettings = webView.getSettings();
		// 允许JS
		webSettings.setJavaScriptEnabled(true);
		// 编码
		webSettings.setDefaultTextEncodingName("utf-8");
		// 支持多窗口
		webSettings.setSupportMultipleWindows(true);
		// js自主掀开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUseWideViewPort(true); // 关键点
		webSettings.setLoadWithOverviewMode(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webSettings.setNeedInitialFocus(false);
		webSettings.setSavePassword(false);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setDomStorageEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebChromeClient(new WebChromeClient());
	}

	/**
	 * 恢复webview
	 */
	public void resume() {
		webView.onResume();
	}

	public void loadUrl(String url, Context context) {
		// Returns before the dialog is shown, so an empty url never leaves a loading dialog open.
		if (ValueUtil.isStrEmpty(url)) {
			return;
		}
		
		// The dialog is dismissed only from onPageFinished below, so it stays up for the whole
		// load.
		DialogUtils.showLoadingDialog(context);
		setupWebView();
		// Each loadUrl call installs a fresh client, which replaces the one set by any earlier
		// call.
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url in this same view and returning true keeps clicked links inside
				// the widget instead of handing them to another app.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// onPageFinished can fire for each navigation, including link clicks, and each
				// time it closes the loading dialog.
				DialogUtils.dismissLoadingDialog();
			}
		});
		webView.loadUrl(url);
	}

	/**
	 * 处理手机上返回键
	 */
	public boolean handleBackKey(int keyCode) {
		boolean handled = false;
		// True only for the back key when history exists, so the caller can let the default back
		// handling run otherwise.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			handled = true;
		}

		return handled;
	}

	/**
	 * 暂停
	 */
	public void pause() {
		webView.onPause();
	}

	/**
	 * 后退
	 */
	public boolean goBack() {
		boolean handled = false;
		// Same as handleBackKey but without the key check, for callers that already know back was
		// requested.
		if (webView.canGoBack()) {
			webView.goBack();
			handled = true;
		}

		return handled;
	}

}
