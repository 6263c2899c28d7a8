/*
 * Shows a bottom dialog with a grid of social share targets and, for the doctor app, a second grid
 * of in-app targets, then sends the ShareBean's title, URL, description and image to WeChat, QQ,
 * Qzone or Weibo. onCreate picks the SDK app keys from the bean's apkType, fills both grids, saves
 * apkType to default preferences and starts a download of picUrl into shareBitmap. A tap on a grid
 * item calls the matching share method, reports the target through ReturnCallback.onSelected and
 * dismisses the dialog. Results come back through the SDK listeners and through onResp and
 * onResponse, which call onSuccess or onCancel.
 */
package com.renbenix.sharelib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbenix.sharelib.R;
import com.renbenix.sharelib.bean.DisplayBean;
import com.renbenix.sharelib.bean.ShareBean;
import com.renbenix.sharelib.shareutil.AccessTokenKeeper;
import com.renbenix.sharelib.shareutil.ShareConfig;
import com.renbenix.sharelib.shareutil.ShareUtil;
import com.renbenix.sharelib.shareutil.StringUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Implements the Weibo and WeChat response interfaces itself; shareToWeibo registers this dialog
 * as the Weibo handler through handleWeiboResponse.
 */
public class ShareDialog extends Dialog implements IWeiboHandler.Response, IWXAPIEventHandler {

    private IWeiboShareAPI weiboShareAPI;
    private IWXAPI wxAPI;
    private GridView shareGridView;
    private TextView shareToTextView;
    /**
     * One entry per ShareConfig label; the grid position of each entry decides which share method
     * runs in the click listener.
     */
    private List<DisplayBean> shareBeans = new ArrayList<>();
    /**
     * Doctor-only targets; which entries it holds depends on the ShareBean type and flags checked
     * in onCreate.
     */
    private List<DisplayBean> doctorShareBeans = new ArrayList<>();
    private ShareAdapter shareAdapter;
    private ShareAdapter doctorShareAdapter;
    private GridView doctorShareGridView;
    /**
     * Chooses the doctor or customer fallback icon, QQ title and QQ image URL when the bean gives
     * none.
     */
    private boolean isDoctorApp = false;
    /**
     * Static, so the Tencent instance built with the first dialog's qqAppId is reused by every
     * later dialog in the process.
     */
    public static Tencent tencentApi;
    // 微博
    private String weiboAppKey;
    // 微信
    private String wxAppId;
    // QQ
    private String qqAppId;
    /**
     * Filled later by PictureDownloadTask from picUrl, so it may still be null when a target is tapped.
     */
    private Bitmap shareBitmap = null;

    private ImageObject createImageObject(Bitmap bitmap) {
        ImageObject object = new ImageObject();
        object.setImageObject(bitmap);
        return object;
    }

    private TextObject createTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    /**
     * Builds a Weibo message from title, URL and description, plus shareBitmap when the download
     * has finished, then sends it through the Weibo app or, if that app can't take the request,
     * through the SDK's web authorisation flow.
     */
    final void shareToWeibo() {
        weiboShareAPI = WeiboShareSDK.createWeiboAPI(context, weiboAppKey);
        // context is cast to Activity here and in the send calls, so the dialog must be built with
        // an Activity context.
        weiboShareAPI.handleWeiboResponse(((Activity) context).getIntent(), this);

        weiboShareAPI.registerApp();

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        String text = null;
        // Text is attached only when both title and URL are non-blank; with no description it is
        // just the bracketed title followed by the URL.
        if (StringUtil.isNotBlank(shareBean.getTitle()) && StringUtil.isNotBlank(shareBean.getUrl())) {
            if (StringUtil.isNotBlank(shareBean.getDesc())) {
                Spanned span = Html.fromHtml(shareBean.getDesc());
                if (span.toString().length() > 0) {
                    // Precedence makes this the bracketed title, then URL, then the description
                    // with HTML tags removed, all cut by ShareUtil.truncate with a limit of 200;
                    // for title "A", URL "u" and description "<b>d</b>" the text before truncation
                    // is 《A》ud. If the description renders to an empty string, text stays null and
                    // a text object with null text is still attached.
                    text = ShareUtil.truncate("《" + shareBean.getTitle() + "》".concat(shareBean.getUrl()).concat(span.toString()), 200);
                }
            } else {
                text = "《" + shareBean.getTitle() + "》".concat(shareBean.getUrl());
            }
            weiboMessage.textObject = createTextObject(text);
        }

        if (shareBitmap != null) {
            weiboMessage.imageObject = createImageObject(shareBitmap);
            shareBitmap.recycle();
        } else {
            shareBitmap = BitmapFactory.decodeResource(context.getResources(), isDoctorApp ? R.drawable.ic_doctor_icon : R.drawable.ic_custumer_icon);
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        if (weiboShareAPI.isWeiboAppSupportAPI()) {
            weiboShareAPI.sendRequest((Activity) context, request);
        } else {
            // Fallback path with no usable Weibo app: the request goes with web auth info and the
            // stored access token, or an empty string when none has been saved.
            AuthInfo authInfo = new AuthInfo(context, weiboAppKey, "http://www.share-app.example/", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog," + "invitation_write");
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);
            String token = "";
            if (accessToken != null) {
                token = accessToken.getToken();
            }
            callback.onSuccess();
            weiboShareAPI.sendRequest((Activity) context, request, authInfo, token, new WeiboAuthListener() {

                @Override
                public void onWeiboException(WeiboException exception) {
                }

                @Override
                public void onComplete(Bundle bundle) {
                    // Parses the token the auth flow returned and stores it, so the next web share
                    // on this device is sent with it.
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                    AccessTokenKeeper.writeAccessToken(context, newToken);
                    callback.onSuccess();
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            });
        }
    }

    /**
     * Turns the Qzone result into onSuccess or onCancel; errors reach onError, which makes no
     * callback.
     */
    IUiListener qzoneListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            callback.onSuccess();
        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {
            callback.onCancel();
        }
    };

    /**
     * Posts the share to the Tencent SDK's main-thread handler; when the static Tencent instance
     * is null nothing is sent.
     */
    private void postQzoneShare(final Bundle params) {
        com.tencent.open.utils.ThreadManager.getMainHandler().post(new Runnable() {
            public void run() {
                if (null != tencentApi)
                    tencentApi.shareToQzone((Activity) context, params, qzoneListener);
            }
        });
    }

    /**
     * Shares a webpage to WeChat: true targets the timeline with title only, false targets a chat
     * with title and HTML-stripped description. Nothing is sent and no callback fires unless both
     * the title and the bean's apkType are non-null.
     */
    private void shareToWeixin(boolean isWxfriends) {
        wxAPI = WXAPIFactory.createWXAPI(context, wxAppId, false);
        wxAPI.registerApp(wxAppId);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareBean.getUrl();
        WXMediaMessage wholemsg = new WXMediaMessage(webpage);
        if (shareBean.getTitle() != null) {
            if (isWxfriends) {
                wholemsg.title = shareBean.getTitle();
            } else {
                wholemsg.title = shareBean.getTitle();
                if (shareBean.getDesc() != null) {
                    Spanned span = Html.fromHtml(shareBean.getDesc());
                    wholemsg.description = span.toString();
                }
            }
            if (shareBean.getApkType() != null) {
                if (shareBitmap != null) {
                    // The thumbnail is scaled to 80 by 80; with no downloaded picture the app icon
                    // is decoded instead, and either bitmap is compressed to bytes for thumbData.
                    shareBitmap = Bitmap.createScaledBitmap(shareBitmap, 80, 80, true);
                }
                if (shareBitmap == null) {
                    shareBitmap = BitmapFactory.decodeResource(context.getResources(), isDoctorApp ? R.drawable.ic_doctor_icon : R.drawable.ic_custumer_icon);
                }
                wholemsg.thumbData = ShareUtil.compressToBytes(shareBitmap, true);
                shareBitmap.recycle();

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = wholemsg;
                req.scene = isWxfriends ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                wxAPI.sendReq(req);
                // onSuccess is called right after sendReq, before WeChat returns any result.
                callback.onSuccess();
            }
        }
    }

    /**
     * Returns the type followed by the current millisecond count, for example "webpage" plus the
     * time in milliseconds; a null type gives the count alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Turns the QQ result into onSuccess or onCancel; onError makes no callback.
     */
    IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            callback.onSuccess();
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
            callback.onCancel();
        }
    };

    /**
     * Same main-thread posting as postQzoneShare, but the bundle goes to shareToQQ with
     * qqListener.
     */
    private void postQQShare(final Bundle params) {
        ThreadManager.getMainHandler().post(new Runnable() {
            public void run() {
                if (null != tencentApi) {
                    tencentApi.shareToQQ((Activity) context, params, qqListener);
                }
            }
        });
    }

    /**
     * Builds the Tencent parameter bundle; true shares to a QQ chat, false to Qzone. In both
     * branches onSuccess is called as soon as the share is posted, before the listener sees a
     * result.
     */
    private void shareToTencent(boolean isShareQQ) {
        // The Tencent instance is made once and kept in the static field.
        if (tencentApi == null) {
            tencentApi = Tencent.createInstance(qqAppId, context);
        }
        final Bundle params = new Bundle();
        if (isShareQQ) {
            if (shareBean.getUrl() != null) {
                params.putString("targetUrl", shareBean.getUrl());
            }
            if (shareBean.getTitle() != null) {
                params.putString("title", shareBean.getTitle());
            } else {
                // With no title the app's display name is used, chosen by isDoctorApp.
                params.putString("title", isDoctorApp ? "示例医生端" : "示例患者端");
            }
            if (shareBean.getPicUrl() != null) {
                params.putString("imageUrl", shareBean.getPicUrl());
            } else {
                params.putString("imageUrl", isDoctorApp ? "http://img1.anzhi.com/data3/icon/201510/15/com.lannorix.doctor_68463500_72.png" : "http://img4.anzhi.com/data3/icon/201510/15/com.lannorix.customer_95907200_72.png");
            }
            if (shareBean.getDesc() != null) {
                Spanned span = Html.fromHtml(shareBean.getDesc());
                // The summary is the raw description, tags included, cut by ShareUtil.truncate
                // with a limit of 200; it is null when the description renders to an empty string.
                String text = span.toString().length() > 0 ? ShareUtil.truncate(shareBean.getDesc(), 200) : null;
                params.putString("summary", text);
            }
            params.putInt("req_type", 1);
            params.putInt("cflag", 0);
            postQQShare(params);
            callback.onSuccess();
        } else {
            // Qzone takes the image as a list of URLs under "imageUrl", holding the bean's picUrl
            // or the app's icon URL.
            params.putInt("req_type", 1);
            params.putString("title", shareBean.getTitle());
            params.putString("summary", shareBean.getDesc());
            params.putString("targetUrl", shareBean.getUrl());
            ArrayList<String> imgUrls = new ArrayList<>();
            if (shareBean.getPicUrl() != null) {
                imgUrls.add(shareBean.getPicUrl());
            } else {
                imgUrls.add(isDoctorApp ? "http://img1.anzhi.com/data3/icon/201510/15/com.lannorix.doctor_68463500_72.png" : "http://img4.anzhi.com/data3/icon/201510/15/com.lannorix.customer_95907200_72.png");
            }
            params.putStringArrayList("imageUrl", imgUrls);
            postQzoneShare(params);
            callback.onSuccess();
        }
    }

    /**
     * Downloads picUrl on a background thread and stores the result in shareBitmap on the UI
     * thread when it completes.
     */
    public class PictureDownloadTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Returns the decoded image only for HTTP status 200; any other status, a failed request
         * or an undecodable body gives null, and exceptions are swallowed.
         */
        protected Bitmap downloadBitmap(String... params) {
            String imgUrl = params[0];
            Bitmap bitmap = null;
            // 初始化apache的HttpClient,用来做连接
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = null;
            try {
                // 初始化HttpGet
                HttpGet get = new HttpGet(imgUrl);
                response = httpClient.execute(get);

                // 进行状态行判断
                if (response.getStatusLine().getStatusCode() == 200) {
                    // 获取服务器返回的数据
                    byte[] result = EntityUtils.toByteArray(response.getEntity());
                    bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
                }
            } catch (Exception e) {
            }
            // The connection manager is shut down on every path, after success or failure.
            httpClient.getConnectionManager().shutdown();
            return bitmap;
        }

        /**
         * Runs from onPostExecute on the UI thread; a null result leaves shareBitmap null, so the
         * share methods fall back to the app icon.
         */
        protected void onBitmapLoaded(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            shareBitmap = bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onBitmapLoaded(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    private ShareBean shareBean;

    /**
     * The single callback shared by every share target, the SDK listeners and the result handlers.
     */
    ShareCallBack.ReturnCallback<String> callback;

    public ShareDialog(Context context, ShareBean shareBean, ShareCallBack.ReturnCallback<String> callback) {
        super(context, R.style.dialogStyleBottom);
        this.context = context;
        this.shareBean = shareBean;
        this.callback = callback;
    }

    /**
     * The constructor's context, used for resources, toasts and the SDK calls that cast it to
     * Activity.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_view);
        shareGridView = (GridView) findViewById(R.id.gvShare);
        shareToTextView = (TextView) findViewById(R.id.txtshareto);
        doctorShareGridView = (GridView) findViewById(R.id.gvDoctorShare);
        // With no labels configured the method returns early, leaving both grids without adapters
        // or click listeners and the cancel button without a handler.
        if (ShareConfig.shareLabels.length < 1) {
            return;
        }

        // shareLabels and shareIcons are parallel arrays: index i of each makes one cell, so
        // shareIcons must be at least as long as shareLabels.
        for (int i = 0; i < ShareConfig.shareLabels.length; i++) {
            DisplayBean displayBean = new DisplayBean();
            displayBean.setShareName(ShareConfig.shareLabels[i]);
            displayBean.setShareIcon(ShareConfig.shareIcons[i]);
            shareBeans.add(i, displayBean);
        }
        shareAdapter = new ShareAdapter(context, shareBeans);

        // App keys, isDoctorApp and the doctor grid are set only for a bean with an apkType; if it
        // matches neither known value the keys stay null.
        if (shareBean != null && shareBean.getApkType() != null) {
            doctorShareGridView.setVisibility(View.VISIBLE);
            if (shareBean.getApkType().equals(ShareConfig.ApkType.isDocotorApk.getValue())) {
                weiboAppKey = "YOUR_DOCTOR_WEIBO_APP_KEY";
                wxAppId = "YOUR_DOCTOR_WX_APP_ID";
                qqAppId = "YOUR_DOCTOR_QQ_APP_ID";
                isDoctorApp = true;
                // For doctorKnows, a single item gets one patient target only when the customer
                // share is hidden and the group customer share is not; otherwise every patient tip
                // is listed and hasCustomerShare is false.
                if (shareBean.getType() == ShareConfig.ShareModelType.doctorKnows.getCode()) {
                    doctorShareBeans.clear();
                    if (shareBean.isSigle()) {
                        if (shareBean.isGoneShareCustomer() && !shareBean.isGoneShareGroupCustomer()) {
                            DisplayBean displayBean = new DisplayBean();
                            displayBean.setShareName(ShareConfig.patientTips[0]);
                            displayBean.setShareIcon(ShareConfig.customerShareIcons[0]);
                            doctorShareBeans.add(displayBean);
                            hasCustomerShare = true;
                            isTargetCustomer = true;
                        }

                    } else {
                        for (int i = 0; i < ShareConfig.patientTips.length; i++) {
                            DisplayBean displayBean = new DisplayBean();
                            displayBean.setShareName(ShareConfig.patientTips[i]);
                            displayBean.setShareIcon(ShareConfig.customerShareIcons[i]);
                            doctorShareBeans.add(i, displayBean);
                        }
                        hasCustomerShare = false;
                    }

                }

                if (shareBean.getType() == ShareConfig.ShareModelType.doctorIfuPublish.getCode()) {
                    doctorShareBeans.clear();
                    DisplayBean displayBean = new DisplayBean();
                    displayBean.setShareName(ShareConfig.patientTips[0]);
                    displayBean.setShareIcon(ShareConfig.customerShareIcons[0]);
                    doctorShareBeans.add(displayBean);
                    hasCustomerShare = true;
                    isTargetCustomer = true;
                }

                // doctorTemplate either hides the doctor grid when isGoneBottom is set or shows
                // only the second patient tip, which the click listener maps to the
                // service-customer target.
                if (shareBean.getType() == ShareConfig.ShareModelType.doctorTemplate.getCode()) {
                    if (shareBean.getType() == ShareConfig.ShareModelType.doctorTemplate.getCode() && shareBean.isGoneBottom()) {
                        doctorShareBeans.clear();
                        doctorShareGridView.setVisibility(View.GONE);
                    }

                    if (shareBean.getType() == ShareConfig.ShareModelType.doctorTemplate.getCode() && !shareBean.isGoneBottom()) {
                        doctorShareBeans.clear();
                        DisplayBean displayBean = new DisplayBean();
                        displayBean.setShareName(ShareConfig.patientTips[1]);
                        displayBean.setShareIcon(ShareConfig.customerShareIcons[1]);
                        doctorShareBeans.add(displayBean);
                        hasCustomerShare = true;
                        isTargetCustomer = false;
                    }

                }

                // These three types hide the doctor grid; the share-to label stays visible only
                // for the two project types.
                if (shareBean.getType() == ShareConfig.ShareModelType.doctorMyqr.getCode() || shareBean.getType() == ShareConfig.ShareModelType.doctorProjectCommon.getCode() || shareBean.getType() == ShareConfig.ShareModelType.doctorProjectSponsor.getCode()) {
                    doctorShareBeans.clear();
                    doctorShareGridView.setVisibility(View.GONE);

                    if (shareBean.getType() == ShareConfig.ShareModelType.doctorProjectSponsor.getCode() || shareBean.getType() == ShareConfig.ShareModelType.doctorProjectCommon.getCode()) {
                        shareToTextView.setVisibility(View.VISIBLE);
                    } else {
                        shareToTextView.setVisibility(View.GONE);
                    }
                }

                // An adapter is attached only when at least one doctor target was added.
                if (doctorShareBeans.size() > 0) {
                    doctorShareAdapter = new ShareAdapter(context, doctorShareBeans);
                    doctorShareGridView.setAdapter(doctorShareAdapter);
                }


            } else if (shareBean.getApkType().equals(ShareConfig.ApkType.isCustomerApk.getValue())) {
                doctorShareGridView.setVisibility(View.GONE);
                weiboAppKey = "YOUR_CUSTOMER_WEIBO_APP_KEY";
                wxAppId = "YOUR_CUSTOMER_WX_APP_ID";
                qqAppId = "YOUR_CUSTOMER_QQ_APP_ID";
                isDoctorApp = false;
            }
            // Stores the bean's apkType under "apkType" in the default preferences, synchronously
            // through commit.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("apkType", shareBean.getApkType());
            editor.commit();
        }
        if (shareBean.getPicUrl() != null) {
            // Starts the image download; a target tapped before it finishes shares without the
            // picture.
            new PictureDownloadTask().execute(shareBean.getPicUrl());
        }
        shareGridView.setAdapter(shareAdapter);
        shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions assume the ShareConfig label order: 0 WeChat chat, 1 WeChat timeline,
                // 2 QQ, 3 Qzone, 4 Weibo; any other position only dismisses.
                switch (position) {
                    case 0:
                        shareToWeixin(false);
                        // onSelected is reported after the share method has run, and every tap
                        // then dismisses the dialog.
                        callback.onSelected(ShareConfig.ShareMarketType.shareToWX.getValue());
                        break;
                    case 1:
                        shareToWeixin(true);
                        callback.onSelected(ShareConfig.ShareMarketType.shareToWxFriends.getValue());
                        break;
                    case 2:
                        shareToTencent(true);
                        callback.onSelected(ShareConfig.ShareMarketType.shareToQQ.getValue());
                        break;
                    case 3:
                        shareToTencent(false);
                        callback.onSelected(ShareConfig.ShareMarketType.shareToQQzone.getValue());
                        break;
                    case 4:
                        shareToWeibo();
                        callback.onSelected(ShareConfig.ShareMarketType.shareToSina.getValue());
                        break;
                }
                dismiss();
            }
        });

        doctorShareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 reports shareToCustomer for the full list or for a customer target,
                // and shareSerivceCustomer when the single entry is the template tip; position 1
                // exists only in the full list.
                switch (position) {
                    case 0:
                        if (!hasCustomerShare) {
                            callback.onSelected(ShareConfig.ShareMarketType.shareToCustomer.getValue());
                            break;
                        }
                        if (hasCustomerShare && isTargetCustomer) {
                            callback.onSelected(ShareConfig.ShareMarketType.shareToCustomer.getValue());
                        }

                        if (hasCustomerShare && !isTargetCustomer) {
                            callback.onSelected(ShareConfig.ShareMarketType.shareSerivceCustomer.getValue());
                        }

                        break;
                    case 1:
                        callback.onSelected(ShareConfig.ShareMarketType.shareSerivceCustomer.getValue());
                        break;
                }
                dismiss();
            }
        });

        findViewById(R.id.btn_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Set in onCreate from the bean type and read by the doctor grid's click listener; both start
     * false.
     */
    boolean isTargetCustomer = false;
    boolean hasCustomerShare = false;

    @Override
    public void onReq(BaseReq req) {
        // WeChat requests are accepted but nothing is done with them.
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Maps the WeChat error code to a message resource; only success and user cancel reach the
        // callback, while auth denial and other codes only show the toast.
        int result = 0;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                callback.onSuccess();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                callback.onCancel();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        Toast.makeText(context, result, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Weibo result codes: 0 success, 1 cancelled, 2 failed
        switch (baseResp.errCode) {
            case 0:
                Toast.makeText(context, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
                callback.onSuccess();
                break;
            case 1:
                Toast.makeText(context, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
                callback.onCancel();
                break;
            // A failed share shows the SDK's error message and makes no callback; codes other than
            // 0, 1 and 2 do nothing.
            case 2:
                Toast.makeText(context, context.getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the dialog's own handler dismisses it before default handling
        // runs.
        dismiss();
        return super.onTouchEvent(event);
    }
}
