// Stands in for the Weibo SDK's WeiboShareSDK. Weibo can't be had: the API it makes reports the Weibo
// app as installed and supporting the API, accepts every request and keeps the last one in
// lastRequest; no answer from Weibo ever arrives.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {

    public static SendMultiMessageToWeiboRequest lastRequest;

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                lastRequest = request;
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request,
                    AuthInfo authInfo, String token, WeiboAuthListener listener) {
                lastRequest = request;
                return true;
            }
        };
    }
}
