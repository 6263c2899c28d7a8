// Stands in for the legacy WeChat SDK's WXAPIFactory. WeChat can't be had: the IWXAPI it makes accepts
// every request and keeps the last one in lastRequest; no intent from WeChat ever arrives.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

    public static BaseReq lastRequest;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                return true;
            }
        };
    }
}
