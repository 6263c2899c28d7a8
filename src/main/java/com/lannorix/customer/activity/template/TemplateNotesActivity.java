/*
 * Shows one notice fetched by id. initData takes the id from the launching intent, requestNote
 * sends it with the login token, and on success showNote reads the result from NotesData.
 * Local-text content goes into a TextView, URL content loads into the WebView, and any other type
 * falls back to the text view. Author and hospital lines appear only when at least one value is
 * present, and once a note is shown the title bar's right area opens a share dialog for it.
 * registerEvents configures the WebView and stops the outer ScrollView from taking its drags.
 */
package com.lannorix.customer.activity.template;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.dialog.ShareCallBack;
import com.renbenix.sharelib.shareutil.ShareConfig;
import com.renbenix.sharelib.shareutil.ShareUtil;
import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.comparam.BundleKey;
import com.lannorix.customer.data.NotesData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.NoteDomain;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;
import com.lannorix.customer.manager.DataAnalysisManager;
import com.lannorix.customer.util.DialogUtils;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;
import com.lannorix.customer.view.Titlebar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 须知
 * 
 */
public class TemplateNotesActivity extends BaseActivity {
	@ViewInject(R.id.tvNotes)
	private TextView notesText;

	@ViewInject(R.id.webNote)
	private WebView webView;

	TextView authorText;

	TextView hospitalText;

	TextView webAuthorText;

	TextView webHospitalText;

	@ViewInject(R.id.svNote)
	ScrollView scrollView;

	@ViewInject(R.id.llTxt)
	private LinearLayout textLayout;

	@ViewInject(R.id.llwebTxt)
	private LinearLayout webLayout;

	/**
	 * Kept in fields because the share click handler reads them when it runs; they hold the note
	 * most recently shown.
	 */
	String contentType;
	String content;

	/**
	 * noteId is taken from the "token" extra. It is sent together with the login token.
	 */
	private void requestNote(int noteId) {
		String loginToken = UserData.instance().getLoginToken();
		if (!ValueUtil.isStrEmpty(loginToken)) {
			// The callback carries no data; showNote reads the fetched note from NotesData.
			dao.getNoteInfo(OperateCode.NOTES_INFO, loginToken, noteId, new ResponseResultListener() {

				@Override
				public void onSuccess() {
					showNote();
				}

				@Override
				public void onFailed(String message) {
					ToastHelper.showToast(message);
				}

				@Override
				public void loginAgain() {
					openLoginAct();
				}
			});
			// The loading dialog appears only when a request was actually sent.
			DialogUtils.showLoading(this);
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void setupWebView() {
		// Where an option is set more than once, the last call decides. The page therefore ends up
		// with wide viewport and overview mode on, NARROW_COLUMNS layout, built-in zoom, DOM
		// storage, and file access off.
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setSupportMultipleWindows(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webSettings.setNeedInitialFocus(false);
		webSettings.setSavePassword(false);

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);// 手机自适应网页代码

		webSettings.setBuiltInZoomControls(true);// 启用内置缩放，默认值是false
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 用于设置网页布局类型
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(false);
		webSettings.setDefaultTextEncodingName("UTF-8");

		// 设置webview将页面缩放成手机屏幕宽度
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		webView.setWebChromeClient(new WebChromeClient());

	}

	protected void showNote() {
		final NoteDomain note = NotesData.getNoteDomain();
		if (!ValueUtil.isEmpty(note)) {
			// Replaces the provisional title taken from the intent extra.
			initTitleSyle(Titlebar.TitleSyle.IfuSpace, note.getTitle());
			content = note.getContent();
			contentType = note.getContentType();
			String author = note.getAuthor();
			String hospital = note.getHospital();
			// The constant is the receiver of equals, so a null contentType safely reaches the
			// final branch and is shown as plain text.
			if (BundleKey.NoteType.localContent.getValue().equals(contentType)) {
				notesText.setText(content);
				webView.setVisibility(View.GONE);
				notesText.setVisibility(View.VISIBLE);
				textLayout.setVisibility(View.VISIBLE);
				webLayout.setVisibility(View.GONE);
			} else if (BundleKey.NoteType.urlContent.getValue().equals(contentType)) {
				// The content string itself is the address to load.
				webView.loadUrl(content);
				notesText.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				textLayout.setVisibility(View.GONE);
				// In URL mode the author block under the web page is shown only if the author or
				// hospital is non-empty.
				if (ValueUtil.isStrEmpty(author) && ValueUtil.isStrEmpty(hospital)) {
					webAuthorText.setVisibility(View.GONE);
					webHospitalText.setVisibility(View.GONE);
					webLayout.setVisibility(View.GONE);
				} else {
					webAuthorText.setVisibility(View.VISIBLE);
					webHospitalText.setVisibility(View.VISIBLE);
					webLayout.setVisibility(View.VISIBLE);
				}
			} else {
				notesText.setText(content);
				webView.setVisibility(View.GONE);
				notesText.setVisibility(View.VISIBLE);
				textLayout.setVisibility(View.VISIBLE);
				webLayout.setVisibility(View.GONE);
			}
			// Labels are written only for non-empty values, so an empty author leaves that
			// TextView with its layout text.
			if (ValueUtil.isStrNotEmpty(author)) {
				authorText.setText("须知制作：" + author);
				webAuthorText.setText("须知制作：" + author);
			}
			if (ValueUtil.isStrNotEmpty(hospital)) {
				hospitalText.setText("所属医院：" + hospital);
				webHospitalText.setText("所属医院：" + hospital);
			}

			// The text-mode lines are hidden only when both values are empty; if just one is
			// present, both lines are shown.
			if (ValueUtil.isStrEmpty(author) && ValueUtil.isStrEmpty(hospital)) {
				authorText.setVisibility(View.GONE);
				hospitalText.setVisibility(View.GONE);
			} else {
				authorText.setVisibility(View.VISIBLE);
				hospitalText.setVisibility(View.VISIBLE);
			}
			// The listener is attached each time showNote runs and captures this note. contentType
			// is read at click time, when it still matches this note unless a later note has been
			// shown.
			findViewById(R.id.rightLayout).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ShareBean shareBean = new ShareBean();
					shareBean.setLoadFinish(true);
					shareBean.setToken(UserData.instance().getLoginToken());
					shareBean.setType(ShareConfig.ShareModelType.customerKnows.getCode());
					shareBean.setTitle(note.getTitle());
					shareBean.setId(note.getId());
					// Only local-text notes get a description; URL notes are shared with title and
					// id alone.
					if (BundleKey.NoteType.localContent.getValue().equals(contentType)) {
						shareBean.setDesc(content);
					}
					shareBean.setApkType(ShareConfig.ApkType.isCustomerApk.getValue());
					ShareUtil.showShareDialog(TemplateNotesActivity.this, shareBean, new ShareCallBack.ReturnCallback<String>() {

						@Override
						public void onSuccess() {

						}

						@Override
						public void onSelected(String value) {
						}

						@Override
						public void onCancel() {
						}
					});
				}
			});
		}
	}

	@Override
	protected void initData() {
		Bundle extra = getIntent().getExtras();
		if (!ValueUtil.isEmpty(extra)) {
			// The "userInfo" extra serves as a provisional title until the note arrives. A missing
			// "token" extra gives getInt's default of 0.
			String title = extra.getString("userInfo");
			if (ValueUtil.isStrNotEmpty(title)) {
				initTitleSyle(Titlebar.TitleSyle.IfuSpace, title);
			}
			int noteId = extra.getInt("token");
			requestNote(noteId);
		}
	}

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_notes);
		ViewUtils.inject(this);
		initTitleSyle(Titlebar.TitleSyle.IfuSpace, "须知");
		DataAnalysisManager.trackEvent("Customer_NoteDetail_Show");
		activityList.add(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ButterKnife's findRequiredView fails when a view is missing, so the layout must already
		// be in place when this line runs.
		ButterKnife.inject(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing the WebView together with the activity stops the page's work while it is hidden;
		// resumeData restarts it.
		webView.onPause();
	}

	@Override
	protected void resumeData() {
		webView.onResume();
	}

	@Override
	protected void registerEvents() {
		setupWebView();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});

		// WebView滑动时阻止外层ScrollView拦截触摸事件
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						// 通知父scrollView不要拦截滑动事件
						scrollView.requestDisallowInterceptTouchEvent(true);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// 通知父scrollView拦截滑动事件
						scrollView.requestDisallowInterceptTouchEvent(false);
						break;
				}
				// Returning false leaves the event to the WebView, so it still scrolls and zooms.
				return false;
			}
		});

	}
}
