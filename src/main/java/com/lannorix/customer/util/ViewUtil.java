/*
 * Inflates layouts, either attached to a given parent or with no parent through the app context.
 */
package com.lannorix.customer.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannorix.customer.base.BaseApp;

/**
 * 布局加载工具类
 */
public class ViewUtil {

	/**
	 * 加载布局并放入父容器
	 */
	public static View buildView(int layoutId, ViewGroup parent) {
		// With attachToRoot true, inflate returns the parent, not the new view.
		return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, true);
	}

	/**
	 * 加载布局,不指定父容器
	 */
	public static View buildView(int layoutId) {
		// With no parent, the root layout params from the XML are dropped.
		return LayoutInflater.from(BaseApp.AppContext).inflate(layoutId, null);
	}

	public static View inflate(int layoutId) {
		return buildView(layoutId);
	}

	public static View inflateView(int layoutId) {
		return buildView(layoutId);
	}
}
