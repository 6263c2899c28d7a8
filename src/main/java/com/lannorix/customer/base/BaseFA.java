/*
 * Gives the same base screen setup as BaseActivity, but keeps its own bookkeeping: each instance
 * adds itself to this class's own static activityList in onCreate and removes itself in onDestroy,
 * so closeActivity and exitApp act on each BaseFA created and not yet destroyed. It keeps no
 * current-activity reference. The layout, the title bar, the hook order (installViews, initData,
 * registerEvents, then resumeData on each resume) and the UmengService pause and resume reporting
 * match BaseActivity.
 */
package com.lannorix.customer.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lannorix.customer.R;
import com.lannorix.customer.activity.LoginActivity;
import com.lannorix.customer.http.send.BasicRequestDao;
import com.lannorix.customer.service.UmengService;
import com.lannorix.customer.util.ViewUtil;
import com.lannorix.customer.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFA extends FragmentActivity {

	/**
	 * activity堆栈管理器
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * http请求管理器
	 */
	public BasicRequestDao dao = new BasicRequestDao();

	/**
	 * rootView框架
	 */
	protected LinearLayout mBaseLayout;

	/**
	 * 头试图view
	 */
	protected Titlebar mTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered first; onDestroy removes it again, so the list holds only activities that
		// have not yet been destroyed.
		activityList.add(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Must come before installViews, because the overridden setContentView needs mBaseLayout
		// to be set.
		initBaseData();

		installViews();
		initData();
		registerEvents();
	}

	private void initBaseData() {
		// The superclass call is required here, since the override would send the base layout into
		// the still-null mBaseLayout.
		super.setContentView(R.layout.activity_base);

		mTitleBar = (Titlebar) this.findViewById(R.id.titlebar);
		mTitleBar.setVisibility(View.GONE);
		mTitleBar.setLeftBtnOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mBaseLayout = (LinearLayout) this.findViewById(R.id.content);

	}


	public void openLoginAct() {
		Intent it = new Intent(this, LoginActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(it);
	}

	/**
	 * 安装View
	 */
	protected abstract void installViews();

	/**
	 * 绑定初始化数据
	 */
	protected abstract void initData();

	/**
	 * 注册事件监听
	 */
	protected abstract void registerEvents();

	/**
	 * 生命周期回调函数
	 */
	protected abstract void resumeData();

	@Override
	public void setContentView(int layoutResID) {
		// Called by subclasses from installViews; ViewUtil.buildView places their layout inside
		// the content container.
		ViewUtil.buildView(layoutResID, mBaseLayout);
	}

	/**
	 * 初始化标题栏
	 * 
	 * @param titleSyle
	 * @param titleResId
	 */
	public void initTitleSyle(Titlebar.TitleSyle titleSyle, int titleResId) {
		initTitleSyle(titleSyle, getString(titleResId));
	}

	/**
	 * 初始化标题栏
	 * 
	 * @param titleSyle
	 * @param title
	 */
	public void initTitleSyle(Titlebar.TitleSyle titleSyle, String title) {
		mTitleBar.setVisibility(View.VISIBLE);
		mTitleBar.initSyle(titleSyle, title);

	}

	/**
	 * 退出应用,关闭服务
	 */
	public void exitApp() {
		closeActivity();
		System.exit(0);
	}

	/**
	 * 结束所有Activity
	 */
	public void closeActivity() {
		try {
			// finish() only requests destruction and the removal happens later in onDestroy, so
			// the list does not change during this loop; an exception still stops the loop and is
			// only printed.
			for (Activity activity : activityList) {
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 切换Activity
	 */
	public void startCOActivity(Class<?> c) {
		Intent intent = new Intent(this, c);
		startActivity(intent);
	}

	/**
	 * 切换activity带bundle参数
	 */
	public void startCOActivity(Class<?> c, Bundle bundle) {
		Intent intent = new Intent(this, c);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 切换activity可带回调函数
	 */
	public void startCOActivityForResult(Class<?> c, int requestCode) {
		Intent intent = new Intent(this, c);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 切换activity可带回调函数带bundle参数
	 */
	public void startCOActivityForResult(Class<?> c, Bundle bundle,
			int requestCode) {
		Intent intent = new Intent(this, c);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengService.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengService.getInstance().onResume(this);
		// Called on every resume, the first time right after onCreate has run its hooks.
		resumeData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Keeps destroyed activities out of the shared list, which closeActivity would otherwise
		// finish again.
		activityList.remove(this);
		
	}


}
