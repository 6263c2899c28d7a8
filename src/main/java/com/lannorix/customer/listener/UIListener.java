/*
 * One callback that passes any number of values to the UI.
 */
package com.lannorix.customer.listener;

public interface UIListener {
	public void notifyUI(Object ...msgs);
}
