/*
 * Defines a generic callback with one success path that delivers data of type T and one failure
 * path that delivers a Throwable.
 */
package com.lannorix.customer.base;

public class IfuCallBack {

	public interface DataCallBack<T> {
		void back(T data);
		void error(Throwable error);
	}
	
}
