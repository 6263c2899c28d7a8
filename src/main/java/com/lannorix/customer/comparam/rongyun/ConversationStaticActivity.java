/*
 * Shows a single text view whose content, like the window title, comes from the static mTitle.
 */
package com.lannorix.customer.comparam.rongyun;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 融云会话界面的宿主,会话内容由融云SDK提供(此处SDK为替身,只显示会话标题)
 */
public class ConversationStaticActivity extends Activity
{
	/**
	 * This static field is read only in onCreate, so it must be set before launch. Later changes
	 * do not update a screen that is already open.
	 */
	public static String mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText(mTitle);
		setContentView(title);
		setTitle(mTitle);
	}
}
