/*
 * Polls on the main looper. Construction schedules checkTask, which calls onTick and reposts
 * itself every CHECK_TIME ms until stopped. stopChecking halts that loop or restarts it.
 */
package com.lannorix.customer.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lannorix.customer.listener.CallResultListener;

/**
 * 定时检查新消息，每次在主线程回调onTick
 */
public class CheckNewMsgManagaer {
	/**
	 * Interval in milliseconds: 5000 means one tick every five seconds.
	 */
	public static final long CHECK_TIME = 5000;

	private CallResultListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean stopped = false;

	private Runnable checkTask = new Runnable() {
		@Override
		public void run() {
			// The flag is checked here too, so a run already queued when stopping cannot repost
			// itself.
			if (!stopped) {
				listener.onTick();
				handler.postDelayed(this, CHECK_TIME);
			}
		}
	};

	/**
	 * @param checkNow 是否马上检查一次
	 */
	public CheckNewMsgManagaer(Context context, boolean checkNow, CallResultListener listener) {
		this.listener = listener;
		handler.postDelayed(checkTask, checkNow ? 0 : CHECK_TIME);
	}

	/**
	 * @param stop true停止检查，false重新开始
	 */
	public void stopChecking(boolean stop) {
		// Removing first keeps a restart from queuing a second loop next to the one already
		// pending.
		handler.removeCallbacks(checkTask);
		stopped = stop;
		if (!stop) {
			handler.postDelayed(checkTask, CHECK_TIME);
		}
	}
}
