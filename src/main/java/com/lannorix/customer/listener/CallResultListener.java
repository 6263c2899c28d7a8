/*
 * Defines the single callback that CheckNewMsgManagaer fires on the main thread on each polling
 * tick.
 */
package com.lannorix.customer.listener;

/**
 * 定时检查的回调
 */
public interface CallResultListener {
	public void onTick();
}
