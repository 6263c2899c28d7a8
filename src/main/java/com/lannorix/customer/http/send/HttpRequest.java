/*
 * A process-wide singleton that sends every request as a POST through one shared xUtils HttpUtils
 * object. It logs the URL and params, then forwards either the response body or the failure
 * message to a BasicRequestListener, tagged with the caller's operation code.
 */
package com.lannorix.customer.http.send;

import com.lannorix.customer.listener.BasicRequestListener;
import com.lannorix.customer.util.COLog;
import com.lannorix.customer.util.ValueUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpRequest {

	private static HttpMethod method = HttpMethod.POST;

	private static HttpRequest instance = null;

	private HttpUtils http = new HttpUtils();

	/**
	 * Created lazily on the first call, with a second null check under the class lock so that only
	 * one instance is built.
	 */
	public static HttpRequest instance() {
		if (instance == null) {
			synchronized (HttpRequest.class) {
				if (instance == null) {
					instance = new HttpRequest();
				}
			}
		}
		return instance;
	}

	public void getResponseFromServer(final int code, String url,
			RequestParams params, final BasicRequestListener listener) {
		// An empty URL or empty params ends the call silently, so the listener receives no
		// callback at all.
		if (ValueUtil.isStrEmpty(url)) {
			return;
		}
		if (ValueUtil.isEmpty(params)) {
			return;
		}
		debug(url + ":" + params.getEntity().toString());

		http.send(method, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				debug("请求失败:" + message);
				if (ValueUtil.isNotEmpty(listener)) {
					listener.onRequestFailure(code, message);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				debug("请求成功:" + result);
				if (ValueUtil.isNotEmpty(listener)) {
					listener.onRequestSuccess(code, result);
				}
			}

		});

	}

	public void debug(String msg) {

		// The tag is the runtime class's simple name, which here is "HttpRequest".
		String tag = getClass().getSimpleName();

		COLog.d(tag, msg);
	}

}
