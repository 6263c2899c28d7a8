/*
 * Receives callbacks from the WeChat SDK. On creation it reads the "apkType" preference, picks the
 * app id for the doctor or customer build, creates the IWXAPI and passes the launching intent to
 * it, which calls back onReq or onResp; onNewIntent repeats this hand-off for later intents.
 * onResp shows a toast describing the share result.
 */
package com.renbenix.sharelib.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.renbenix.sharelib.R;
import com.renbenix.sharelib.shareutil.ShareConfig;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
		private String appId;
		private IWXAPI wxApi;
	    
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// 根据安装包类型（医生端/患者端）选择微信 AppID
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(WXEntryActivity.this);
			String apkType = preferences.getString("apkType", null);
			// When the preference is absent, wxApi is not created and the launching intent is not
			// handled.
			if(apkType != null){
				if(apkType.equals(ShareConfig.ApkType.isDocotorApk.getValue())){
					appId = "YOUR_DOCTOR_WX_APP_ID";
				}else if(apkType.equals(ShareConfig.ApkType.isCustomerApk.getValue())){
					appId = "YOUR_CUSTOMER_WX_APP_ID";
				}
				wxApi = WXAPIFactory.createWXAPI(this, appId, false);
				wxApi.handleIntent(getIntent(), this);
			}
	    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent() calls return this newer intent instead of the
		// launching one.
		setIntent(intent);
		// onCreate created wxApi only when the "apkType" preference was present; without it the
		// intent is not handled, as in onCreate.
		if (wxApi != null) {
			wxApi.handleIntent(intent, this);
		}
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case 3: // 微信向第三方应用请求消息
			handleGetMessage();
			break;
		case 4: // 微信向第三方应用展示消息
			handleShowMessage((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		int result = 0;

		// Success, cancel and denial get their own messages; every other error code shows the
		// unknown message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

	private void handleGetMessage() {
	}

	private void handleShowMessage(ShowMessageFromWX.Req showReq) {
		WXMediaMessage wxMsg = showReq.message;
		// The cast assumes the message carries a WXAppExtendObject and throws a ClassCastException
		// for any other media object.
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

		StringBuffer msg = new StringBuffer(); // 组织一个待显示的消息内容
		msg.append("description: ");
		msg.append(wxMsg.description);
		msg.append("\n");
		msg.append("extInfo: ");
		msg.append(obj.extInfo);
		msg.append("\n");
		msg.append("filePath: ");
		msg.append(obj.filePath);
	}

}
