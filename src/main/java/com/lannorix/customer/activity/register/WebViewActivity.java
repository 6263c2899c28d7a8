/*
 * Shows a disclaimer page from the server in an embedded web view under a title bar with a left
 * button, resuming the web view in resumeData and pausing it in onPause so it follows the screen's
 * lifecycle.
 */
package com.lannorix.customer.activity.register;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.Comparams;
import com.lannorix.customer.view.Titlebar;
import com.lannorix.customer.widget.XWebView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WebViewActivity extends BaseActivity {
	@ViewInject(R.id.web)
	private XWebView webView;

	/**
	 * Built once, when the class is first initialized, by appending the disclaimer path to the
	 * base URL.
	 */
	private final static String disclaimerUrl = Comparams.getBaseUrl().concat("common/disclaimer");
	@Override
	protected void initData() {
        webView.loadUrl(disclaimerUrl,this);
	}

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_xwebview);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.LeftBtn, "示例免责声明");
		activityList.add(this);
	}

	@Override
	protected void registerEvents() {
		
	}

	@Override
	protected void resumeData() {
        webView.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing after super.onPause stops web view activity while the screen is hidden, and
		// resumeData resumes it.
		webView.pause();
	}
}
