/*
 * Persists the Weibo access token string in a private SharedPreferences file and rebuilds a token
 * object from it.
 */
package com.renbenix.sharelib.shareutil;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存/读取新浪微博授权令牌
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	private static final String KEY_ACCESS_TOKEN = "access_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously before returning.
		pref.edit().putString(KEY_ACCESS_TOKEN, token.getToken()).commit();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Only the token string is restored into a new Oauth2AccessToken; no other token fields
		// are saved.
		token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
		return token;
	}
}
