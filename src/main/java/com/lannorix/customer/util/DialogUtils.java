/*
 * Shows and hides one shared loading dialog held in a static field, plus simple message, confirm
 * and text-input dialogs. waitDialog shows the loading dialog unless one is already up, and
 * dismissDialog closes it and clears the field, so each show should be paired with one dismiss.
 * The other show and dismiss methods forward to these two.
 */
package com.lannorix.customer.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lannorix.customer.listener.UIListener;
import com.lannorix.customer.view.LoadDialog;
import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.HintDialog;

/**
 * 对话框工具类
 */
public class DialogUtils {

	/**
	 * 全局唯一的加载框
	 */
	private static LoadDialog loadDialog;

	/**
	 * 显示加载框,已有加载框时不再叠加
	 */
	public static void waitDialog(Context context) {
		// A second call while one is showing returns early, so nested callers share one dialog and
		// the first dismiss closes it for all of them.
		if (loadDialog != null && loadDialog.isShowing()) {
			return;
		}
		loadDialog = new LoadDialog(context);
		// Not cancelable, so the back key cannot close it; only dismissDialog does.
		loadDialog.setCancelable(false);
		loadDialog.show();
	}

	public static void waitDialog(Context context, String msg) {
		waitDialog(context);
	}

	/**
	 * 关闭加载框,没有加载框时什么都不做
	 */
	public static void dismissDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		// Cleared even when it was not showing, so the next show builds a new dialog for the new
		// context.
		loadDialog = null;
	}

	public static void showLoading(Context context) {
		waitDialog(context);
	}

	public static void showLoadingMsg(Context context, String msg) {
		waitDialog(context, msg);
	}

	public static void dismissLoading() {
		dismissDialog();
	}

	public static void showLoadingDialog(Context context) {
		waitDialog(context);
	}

	public static void dismissLoadingDialog() {
		dismissDialog();
	}

	/**
	 * 提示框,cancel为空时只有确定按钮
	 */
	public static void showDialog(Context context, String msg,
			DialogInterface.OnClickListener ok,
			DialogInterface.OnClickListener cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setMessage(msg).setPositiveButton("确定", ok);
		if (cancel != null) {
			builder.setNegativeButton("取消", cancel);
		}
		// With cancelable off only the buttons close it; a null listener still closes the dialog
		// on click.
		builder.setCancelable(false).show();
	}

	/**
	 * 确认框,结果回调给callBack
	 */
	public static void showConfirmDialog(Context context, String msg,
			DialogCallBack callBack) {
		new HintDialog(context, msg, callBack).show();
	}

	/**
	 * 输入框,确定后把输入内容回调给listener
	 */
	public static void showAddTitleDialog(Activity activity, String title,
			String text, final UIListener listener) {
		final EditText editText = new EditText(activity);
		editText.setText(text);
		new AlertDialog.Builder(activity).setTitle(title).setView(editText)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is trimmed, so blank input arrives as an empty string.
						listener.notifyUI(editText.getText().toString().trim());
					}
				}).setNegativeButton("取消", null).show();
	}
}
