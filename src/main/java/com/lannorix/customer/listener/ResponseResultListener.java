/*
 * Callbacks for an operation's outcome: success, failure message, or login needed again.
 */
package com.lannorix.customer.listener;

public interface ResponseResultListener {
	public void onSuccess();
	public void onFailed(String msg);
	public void loginAgain();
}
