/*
 * Listens for push broadcasts and acts on just one action, a notification click, by printing the
 * custom content extra it carries.
 */
package com.lannorix.customer.pushreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CustomerPushMessageReceiver extends BroadcastReceiver
{


	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// Calling equals on the literal means a null action simply falls through. Every other
		// action is ignored.
		if ("com.baidu.android.pushservice.action.notification.CLICK".equals(action)) {
			String customContentString = intent.getStringExtra("extra_extra_custom_content");
			System.out.println("customContent=" + customContentString);
		} 
	}

}
