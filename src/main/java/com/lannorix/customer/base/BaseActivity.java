/*
 * Base screen for activities: onCreate hides the window title and soft keyboard, installs a shared
 * layout holding a hidden title bar and a content container, then calls the subclass hooks
 * installViews, initData and registerEvents in that order. Calls to setContentView from subclasses
 * go into that container, and initTitleSyle shows and styles the title bar. Each onResume records
 * the activity in the static currentAc, reports to UmengService and calls resumeData, and onPause
 * reports the pause. Helpers start other activities, open the login screen and finish each
 * activity in activityList.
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

public abstract class BaseActivity extends FragmentActivity {
	/**
	 * activity堆栈管理器
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	/**
	 * http请求管理器
	 */
	public BasicRequestDao dao = new BasicRequestDao();
	
	/**
	 * Static, shared by all subclasses. It is set in onCreate and again in every onResume, so it
	 * holds the activity that was most recently created or resumed, and is cleared when that
	 * activity is destroyed.
	 */
	public static BaseActivity currentAc; 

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
		// Window features must be requested before any content view is set, so this has to come
		// before initBaseData.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.currentAc=this;

		// Must run before installViews: the overridden setContentView writes into mBaseLayout,
		// which stays null until initBaseData assigns it.
		initBaseData();

		installViews();
		initData();
		registerEvents();
	}

	/**
	 * 初始化界面基础View
	 */
	private void initBaseData() {
		// Calls the superclass version on purpose, because the override below would try to put the
		// base layout inside mBaseLayout, which does not exist yet.
		super.setContentView(R.layout.activity_base);
		mTitleBar = (Titlebar) this.findViewById(R.id.titlebar);
		// Stays hidden until a subclass calls initTitleSyle; its left button then finishes this
		// screen.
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
		// Adds FLAG_ACTIVITY_NEW_TASK to the launch; this activity is not finished, so it stays
		// open behind the login screen.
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
		// Subclasses set their layout here from installViews; the layout id and the content
		// container go to ViewUtil.buildView instead of replacing the whole window content.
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
		// Ends the whole process with status 0 right after the finish requests.
		System.exit(0);
	}

	/**
	 * 结束所有Activity
	 */
	public void closeActivity() {
		// An exception thrown while finishing is printed and ends the loop, so activities after it
		// in the list are not finished.
		try {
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
		this.currentAc=this;
		UmengService.getInstance().onResume(this);
		// Runs on every resume, including the first one straight after onCreate, so subclasses get
		// it after initData and registerEvents.
		resumeData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes on the back key, then still passes the event on to the superclass.
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared reference only if it still points here, so a newer activity recorded
		// by its own onCreate or onResume is not lost.
		if (currentAc == this) {
			currentAc = null;
		}
	}

}
