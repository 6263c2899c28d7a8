/*
 * Logs unread counts whenever the SDK reports more unread messages, then notifies chat-bus
 * subscribers.
 */
package com.lannorix.customer.comparam.rongyun;

import com.lannorix.customer.data.EventBusData;
import com.lannorix.customer.util.COLog;

import io.rong.imkit.RongIM;

class MyReceiveUnreadCountChangedListener implements RongIM.OnReceiveUnreadCountChangedListener
{

	@Override
	public void onMessageIncreased(int count)
	{
		// Logs the count the SDK passes and the total from getUnReadNum(-1), then posts
		// MessageIncreased on the chat bus.
		COLog.d("未读数第一个是" + count + ",第二个是" + ChatHandle.getUnReadNum(-1));
		EventBusData.getChateventbus().post(ChatHandle.ChatStatus.MessageIncreased);
	}
}
