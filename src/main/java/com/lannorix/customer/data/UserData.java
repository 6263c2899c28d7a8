/*
 * Lazily created singleton that caches the logged-in user, login token and password. Each value is
 * backed by ReferenceUtils storage under "userInfo", "token" and "password". Getters reload from
 * storage when the in-memory value is empty, and setters write through to storage. setUser also
 * refreshes the customer's chat profile through ChatHandle.
 */
package com.lannorix.customer.data;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lannorix.customer.comparam.rongyun.ChatHandle;
import com.lannorix.customer.domain.UserInfo;
import com.lannorix.customer.util.ReferenceUtils;
import com.lannorix.customer.util.ValueUtil;

public class UserData
{
	private static UserData instance = null;
	private UserInfo user;
	private String loginToken;
	private String password;

	public UserData()
	{

	}

	public static UserData instance()
	{
		if (instance == null)
		{
			instance = new UserData();
		}
		return instance;
	}

	public String getRCToken()
	{
		// Reads only the in-memory user, so it returns "" until getUser or setUser has filled it.
		return ValueUtil.isEmpty(user) ? "" : user.getRcToken();
	}

	public UserInfo getUser()
	{
		if (ValueUtil.isEmpty(user))
		{
			Gson gson = new Gson();
			try
			{
				// Malformed stored JSON is caught and ignored, leaving user as it was.
				user = gson.fromJson(ReferenceUtils.getStringByKey("userInfo"), UserInfo.class);
			}
			catch (JsonSyntaxException e)
			{

			}
		}
		return user;
	}

	public void setUser(UserInfo user)
	{
		this.user = user;
		// 顺便重新设置一下融云的信息
		ChatHandle.refushCustomer(user);
		// saveLoginUser writes nothing when the user is empty.
		saveLoginUser();
	}

	private void saveLoginUser()
	{
		if (ValueUtil.isNotEmpty(user))
		{
			// 保存用户详细信息
			Gson gson = new Gson();
			ReferenceUtils.setString("userInfo", gson.toJson(user));
		}
	}

	public String getLoginToken()
	{
		if (ValueUtil.isStrEmpty(loginToken))
		{
			loginToken = ReferenceUtils.getStringByKey("token");
		}
		return loginToken;
	}

	public void setLoginToken(String loginToken)
	{
		this.loginToken = loginToken;
		// Written to storage even when empty, which replaces any stored token.
		ReferenceUtils.setString("token", loginToken);
	}

	public void setLoginPwd(String pwd)
	{
		this.password = pwd;
		// An empty password is kept in memory but not stored, so the previously stored password
		// remains.
		if (ValueUtil.isStrNotEmpty(pwd))
		{
			ReferenceUtils.setString("password", pwd);
		}
	}

	public String getLoginPwd()
	{
		if (ValueUtil.isStrEmpty(password))
		{
			password = ReferenceUtils.getStringByKey("password");
		}
		return password;
	}

	public void setLoginName(String name)
	{
		// Loads the user through getUser, changes the mobile number and saves it through setUser,
		// which updates both storage and the chat cache. Nothing happens when there is no user.
		UserInfo user = getUser();
		if (ValueUtil.isNotEmpty(user))
		{
			user.setMobile(name);
			setUser(user);
		}
	}

}
