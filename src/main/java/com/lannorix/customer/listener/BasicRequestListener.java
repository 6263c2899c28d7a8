/*
 * Reports a request's outcome by id: result text, failure message, or cancellation.
 */
package com.lannorix.customer.listener;

public interface BasicRequestListener {
	public void onRequestSuccess(int requestId,String result);
	public void onRequestFailure(int requestId,String message);
	public void onRequestCancel(int requestId);
}
