/*
 * A lazily created shared instance that forwards activity resume and pause events, with their
 * context, to the MobclickAgent statistics library.
 */
package com.lannorix.customer.service;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计
 */
public class UmengService {

	public static UmengService INSTANCE = null;

	public static synchronized UmengService getInstance() {
		if (null == INSTANCE) {
			INSTANCE = new UmengService();
		}
		return INSTANCE;
	}

	public void onResume(Context mContext){
		MobclickAgent.onResume(mContext);
	}

	public void onPause(Context mContext){
		MobclickAgent.onPause(mContext);
	}
}
