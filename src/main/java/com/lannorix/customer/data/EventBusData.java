/*
 * Three separate EventBus instances, so an event posted on one reaches only that bus's
 * subscribers; ChatHandle posts ChatStatus values on the chat bus.
 */
package com.lannorix.customer.data;

import de.greenrobot.event.EventBus;

public class EventBusData
{

	private static final EventBus sendToHttpEventBus = new EventBus();
	private static final EventBus sendToUIEventBus = new EventBus();
	private static final EventBus chatEventBus = new EventBus();

	public static EventBus getChateventbus()
	{
		return chatEventBus;
	}

	public static EventBus getSendToHttpEventBus()
	{
		return sendToHttpEventBus;
	}

	public static EventBus getSendToUIEventBus()
	{
		return sendToUIEventBus;
	}
}
