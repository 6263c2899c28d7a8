/*
 * Wraps the RongIM chat SDK for the customer app. init picks an app key and must run before
 * connect. connect starts a session with the user's token; its success callback sets the static
 * isConnected flag, posts ConnectSuccess on the chat event bus and requests the doctor list.
 * connect also installs input extensions, a message listener, conversation-list click handling and
 * an unread-count listener. The navigation and unread-count methods check isConnected before doing
 * anything. Chat user ids are built by prefixing "Doctor" or "Customer" to numeric ids, and the
 * refush methods push names and avatars into the SDK's user cache under those ids.
 */
package com.lannorix.customer.comparam.rongyun;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.lannorix.customer.base.BaseActivity;
import com.lannorix.customer.base.BaseApp;
import com.lannorix.customer.data.EventBusData;
import com.lannorix.customer.data.UserData;
import com.lannorix.customer.domain.Doctor;
import com.lannorix.customer.domain.UserInfo;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.http.send.BasicRequestDao;
import com.lannorix.customer.util.COLog;
import com.lannorix.customer.util.ConfigUtil;
import com.lannorix.customer.util.ToastHelper;
import com.lannorix.customer.util.ValueUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ChatHandle
{

	/**
	 * Set to true only in connect's onSuccess callback, and reset to false at the start of every
	 * connect call; navigation and unread counts depend on it.
	 */
	private static boolean isConnected = false;
	/**
	 * Joined with a doctor's numeric id to form its chat id, so id 42 gives "Doctor42";
	 * goToPrivateConvercationAC and refushDoctoer must build it the same way.
	 */
	private static final String DoctorKey = "Doctor";
	/**
	 * Prefix for customer chat ids, so customer 7 becomes "Customer7"; used by getUnReadNum and
	 * refushCustomer.
	 */
	private static final String CustomerKey = "Customer";
	/**
	 * Avatar that refushCustomer uses when the user has no face URL.
	 */
	private static final String DefaultCustomerIconUrl = "http://images.example/img/default_customer_001.png";
	/**
	 * Avatar that refushDoctoer uses when the doctor has no face URL.
	 */
	private static final String DefaultDoctorIconUrl = "http://images.example/img/default_doctor_001.png";
	/**
	 * Events posted on the chat event bus: ConnectSuccess comes from connect's success callback,
	 * MessageIncreased from the unread-count listener.
	 */
	public enum ChatStatus
	{
		ConnectSuccess, MessageIncreased
	}

	public ChatHandle()
	{
		super();
	}

	/**
	 * Uses the test key while ConfigUtil.isTestHttp() is true and the release key otherwise; this
	 * must run before connect.
	 */
	public static void init()
	{
		String appKey = "YOUR_TEST_APP_KEY";
		if (!ConfigUtil.isTestHttp())
		{
			appKey = "YOUR_RELEASE_APP_KEY";
		}
		RongIM.init(BaseApp.AppContext, appKey);
	}

	public static void goToConvercationListAC(Activity ac)
	{
		// While not connected, shows a toast asking the user to retry and does not open the list.
		if (!isConnected)
		{
			ToastHelper.showToast("正在连接请稍后重试");
		}
		else
		{
			RongIM.getInstance().startConversationList(ac);
		}
	}

	public static void goToPrivateConvercationAC(Doctor doctor)
	{
		if (!isConnected)
		{
			ToastHelper.showToast("正在连接请稍后重试");
		}
		else
		{
			// The doctor's name goes into the static ConversationStaticActivity.mTitle before the
			// chat opens on BaseActivity.currentAc.
			ConversationStaticActivity.mTitle = doctor.getDoctorName();
			RongIM.getInstance().startPrivateChat(BaseActivity.currentAc, DoctorKey + doctor.getId(), doctor.getDoctorName());
		}
	}

	/**
	 * 融云的连接
	 * 
	 * @param token 用户token
	 */
	public static void connect(String token)
	{
		// Cleared first, so callers see the app as disconnected until the new session's onSuccess
		// runs. An empty token leaves it false and skips all listener setup.
		isConnected = false;
		COLog.d("开始连接融云的服务器");
		if (!ValueUtil.isStrEmpty(token))
		{
			RongIM.connect(token, new RongIMClient.ConnectCallback()
			{

				@Override
				public void onSuccess(String userId)
				{
					COLog.d("连接成功了" + userId);
					isConnected = true;
					EventBusData.getChateventbus().post(ChatStatus.ConnectSuccess);
					// 连接成功则去拉数据
					BasicRequestDao requestDao = new BasicRequestDao();
					// Requests page "1" of the user's doctors with the stored login token.
					requestDao.getAllDoctorList(OperateCode.MY_ALL_DOCTORS, UserData.instance().getLoginToken(), "1", null);
				}

				// onError and onTokenIncorrect only log, so isConnected stays false after either
				// one.
				@Override
				public void onError(RongIMClient.ErrorCode errorCode)
				{
					COLog.d("onError");
				}

				@Override
				public void onTokenIncorrect()
				{
					COLog.d("onTokenIncorrect");
				}
			});
			// Registered right after connect is started, without waiting for the callback. Private
			// chats get only the image and camera extensions.
			InputProvider.ExtendProvider[] provider =
			{
					new ImageInputProvider(RongContext.getInstance()),// 自带图片提供者
					new CameraInputProvider(RongContext.getInstance())// 自带相机提供者
			};
			RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
			RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
			RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener()
			{
				@Override
				public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation)
				{
					Log.d("COTag", "onConversationLongClick");
					// Returning true tells the SDK the long click is handled here.
					return true;
				}

				@Override
				public boolean onConversationClick(Context context, View view, UIConversation uiConversation)
				{
					Log.d("COTag", "onConversationClick");
					ConversationStaticActivity.mTitle = uiConversation.getUIConversationTitle();
					// Records the title for the conversation screen, then returns false so the SDK
					// still opens the conversation itself.
					return false;
				}
			});
			// Unread changes are reported only for private conversations.
			RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener(), Conversation.ConversationType.PRIVATE);
		}
	}

	/**
	 * 断开融云的连接
	 */
	public static void disConnect()
	{
		// Leaves isConnected unchanged; the next connect call resets it.
		RongIM.getInstance().disconnect();
	}

	/**
	 * Returns 0 while not connected or when there is no client. A positive customerId counts
	 * unread messages in the private chat with "Customer" plus that id. Zero or a negative id,
	 * such as the -1 the unread listener passes, returns the total unread count.
	 */
	public static int getUnReadNum(int customerId)
	{
		int c = 0;
		if (isConnected)
		{
			if (RongIMClient.getInstance() != null)
			{
				if (customerId > 0)
				{
					String targetId = CustomerKey + customerId;
					c = RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, targetId);
				}
				else
				{
					c = RongIMClient.getInstance().getTotalUnreadCount();
				}
			}
		}
		return c;
	}

	public static void refushCustomer(UserInfo user)
	{
		String name = "";
		// Falls back to the mobile number when the real name is empty. If both are empty, or the
		// id is 0 or less, the cache is not refreshed.
		if (ValueUtil.isStrEmpty(user.getRealName()))
		{
			name = user.getMobile();
		}
		else
		{
			name = user.getRealName();
		}
		COLog.d("刷新病人信息..他的姓名是" + name);
		if (!ValueUtil.isStrEmpty(name) && user.getId() > 0)
		{
			String mUserId = CustomerKey + user.getId();
			String avatarUrl = ValueUtil.isStrEmpty(user.getFace()) ? DefaultCustomerIconUrl : user.getFace();
			io.rong.imlib.model.UserInfo newUser = new io.rong.imlib.model.UserInfo(mUserId, name, Uri.parse(avatarUrl));
			RongIM.getInstance().refreshUserInfoCache(newUser);
		}
	}

	public static void refushDoctoer(Doctor doctor)
	{
		// Works like refushCustomer but has no name fallback, so a doctor without a name is
		// skipped.
		if (!ValueUtil.isEmpty(doctor.getDoctorName()) && doctor.getId() > 0)
		{
			String mUserId = DoctorKey + doctor.getId();

			String avatarUrl = ValueUtil.isEmpty(doctor.getFace()) ? DefaultDoctorIconUrl : doctor.getFace();

			io.rong.imlib.model.UserInfo newUser = new io.rong.imlib.model.UserInfo(mUserId, doctor.getDoctorName(), Uri.parse(avatarUrl));
			RongIM.getInstance().refreshUserInfoCache(newUser);
		}
	}
}
