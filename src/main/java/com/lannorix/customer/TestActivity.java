/*
 * Sends repeated user-info requests in a loop driven by the activity's own Handler. initData reads
 * the login token and posts message 1. Each time that message is handled, one request goes out and
 * message 1 is posted again, until index reaches Max.
 */
package com.lannorix.customer;

import android.os.Handler;
import android.os.Message;

import com.lannorix.customer.R;
import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.listener.ResponseResultListener;

/**
 * 测试界面
 * 
 */
public class TestActivity extends BaseActivity implements Handler.Callback
{
	private int				Max = 1000;
	private int				index = 1;
	private Handler			handler;
	private String			token;

	@Override
	protected void installViews()
	{
		setContentView(R.layout.activity_test);
	}

	@Override
	protected void registerEvents()
	{

	}
	@Override
	protected void initData()
	{
		token = UserData.instance().getLoginToken();
		handler = new Handler(this);
		handler.sendEmptyMessage(1);
	}
	
	@Override
	protected void resumeData()
	{
		
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
			{
				// index starts at 1 and stops at Max, so with 1000 the loop sends 999 requests.
				// Posting the next message queues it on the looper instead of recursing.
				if(index < Max)
				{
					test();	
					index++;
					handler.sendEmptyMessage(1);
				}
				else
				{
					handler.removeMessages(1);
				}
			}
				break;
		}
		return false;
	}

	private void test()
	{
		dao.getUserInfo(OperateCode.USER_INFO, token, new ResponseResultListener()
		{
			
			@Override
			public void onSuccess()
			{
				
			}
			
			@Override
			public void onFailed(String message)
			{
				System.out.println("onFailed..." + message);
			}
			
			@Override
			public void loginAgain()
			{
				
			}
		});
	}

}
