/*
 * Receives incoming chat messages and writes the text of text messages to the log.
 */
package com.lannorix.customer.comparam.rongyun;

import com.lannorix.customer.util.COLog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** RongIMClient.OnReceiveMessageListener是接收消息的监听器，
 * 当收到消息的时候，可以在该监听中收取消息。 */
class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener
{

	public MyReceiveMessageListener()
	{
	}

	@Override
	public boolean onReceived(Message message, int left)
	{
		try
		{
			// Content that is not a TextMessage fails this cast and is dropped by the empty catch;
			// every message still returns true.
			TextMessage mt = (TextMessage) message.getContent();
			COLog.d(mt.getContent());
		}
		catch (Exception e)
		{
		}
		return true;
	}

}
