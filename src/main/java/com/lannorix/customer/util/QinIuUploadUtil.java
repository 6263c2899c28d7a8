/*
 * Uploads a chat file to Qiniu storage in two steps. upload asks the server for an upload token
 * through the given BasicRequestDao. Once that request succeeds, uploadWithToken reads the token
 * from the QiniuData singleton and starts the SDK upload from a path, a File or byte data.
 * Progress, completion and failures go to the UploadCallback passed into upload, and a failed
 * token request also shows a toast. The cancelled flag is shared by every upload started from one
 * instance.
 */
package com.lannorix.customer.util;

import com.lannorix.customer.comparam.Comparams;
import com.lannorix.customer.data.QiniuData;
import com.lannorix.customer.domain.chat.to.UploadFileEntity;
import com.lannorix.customer.http.OperateCode;
import com.lannorix.customer.http.send.BasicRequestDao;
import com.lannorix.customer.listener.ResponseResultListener;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.RandomStringUtils;
import org.json.JSONObject;

public class QinIuUploadUtil {
    UploadCallback callback;
    /**
     * Read by requestToken, so upload must assign it before a token is requested.
     */
    private BasicRequestDao requestDao;
    private String uploadType;

    /**
     * onFailure carries no reason. onProgress gets the storage key and the SDK's percent value.
     * onComplete passes the SDK result through unchanged, so callers must inspect ResponseInfo to
     * tell success from a server error.
     */
    public interface UploadCallback {
        void onFailure();

        void onProgress(String key, double d);

        void onComplete(String key, ResponseInfo info, JSONObject response);
    }

    /**
     * The SDK polls this through each upload's cancellation signal, so one flag covers all uploads
     * from this instance.
     */
    boolean cancelled = false;

    /**
     * The listener receives no token itself; onSuccess reads it from the QiniuData singleton's
     * file model. Both a session that must log in again and a failed request end in onFailure.
     */
    private void requestToken(final UploadFileEntity entity, final UploadCallback callback) {
        requestDao.sendRequest(OperateCode.UPLOAD_TOKEN, new ResponseResultListener() {
            public void onSuccess() {
                uploadWithToken(QiniuData.instance().getFileModel().getToken(), entity, callback);
            }

            public void loginAgain() {
                callback.onFailure();
            }

            public void onFailed(String msg) {
                ToastHelper.showToast(msg);
                callback.onFailure();
            }
        });
    }

    /**
     * Builds the storage key and options, then uploads from a path, File or byte data, depending
     * on the entity's uploadType. Callbacks go to the callback this upload was started with.
     */
    final void uploadWithToken(String token, UploadFileEntity entity, final UploadCallback callback) {
        String uploadType = entity.getUploadType();
        // The same configured address serves as both the primary and the backup upload host of the
        // zone, and a new UploadManager is built for every upload.
        ServiceAddress upHost = new ServiceAddress(Comparams.getUploadUrl());
        UploadManager uploadManager = new UploadManager(new Configuration.Builder()
                .zone(new Zone(upHost, upHost)).build());
        // Keys starting with x: reach the server as custom variables. A missing duration is sent
        // as 0.0.
        Map<String, String> params = new HashMap<>();
        params.put("x:type", String.valueOf(entity.getType()));
        if (entity.getDuration() != null) {
            params.put("x:duration", entity.getDuration().toString());
        } else {
            params.put("x:duration", "0.0");
        }
        // The key joins a folder, the current milliseconds and five random digits; for example,
        // 1000 and 04217 give img/origin/100004217.png. Types other than Image and Voice leave key
        // null.
        String key = null;
        if (entity.getType() == QinIuUtil.QiniuFileType.Image.getValue()) {
            key = "img/origin/" + System.currentTimeMillis() + RandomStringUtils.random(5, false, true) + ".png";
        } else if (entity.getType() == QinIuUtil.QiniuFileType.Voice.getValue()) {
            key = "audio/origin/" + System.currentTimeMillis() + RandomStringUtils.random(5, false, true) + ".amr";
        }
        // No MIME type is given and no CRC check is done. Progress is logged and forwarded
        // together with the key.
        UploadOptions uploadOptions = new UploadOptions(params, null, false, new UpProgressHandler() {
            public void progress(String key, double percent) {
                Log.i("qiniutest", "progress " + percent);
                callback.onProgress(key, percent);
            }
        }, new UpCancellationSignal() {
            public boolean isCancelled() {
                return cancelled;
            }
        });
        // An uploadType that matches none of Path, File or Data falls through every branch and
        // reports nothing to the callback.
        if (ValueUtil.isEmpty(uploadType)) {
            callback.onFailure();
        } else if (uploadType.equals(QinIuUtil.QiniuUploadType.Path.getValue())) {
            if (ValueUtil.isNullOrEmpty(entity.getPath())) {
                callback.onFailure();
            } else {
                uploadManager.put(entity.getPath(), key, token, new UpCompletionHandler() {
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        callback.onComplete(key, info, response);
                    }
                }, uploadOptions);
            }
        } else if (uploadType.equals(QinIuUtil.QiniuUploadType.File.getValue())) {
            if (entity.getFile() == null) {
                callback.onFailure();
            } else {
                uploadManager.put(entity.getFile(), key, token, new UpCompletionHandler() {
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        callback.onComplete(key, info, response);
                    }
                }, uploadOptions);
            }
        } else if (uploadType.equals(QinIuUtil.QiniuUploadType.Data.getValue())) {
            if (entity.getData() == null) {
                callback.onFailure();
            } else {
                uploadManager.put(entity.getData(), key, token, new UpCompletionHandler() {
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        callback.onComplete(key, info, response);
                    }
                }, uploadOptions);
            }
        }
    }

    /**
     * Overwrites uploadType, callback and requestDao on every call. Each upload still keeps its
     * own callback and upload type, so a second upload started before the first finishes does
     * not take over the first one's callbacks.
     */
    public void upload(BasicRequestDao requestDao, UploadFileEntity entity, UploadCallback callback) {
        this.uploadType = entity.getUploadType();
        this.callback = callback;
        // Assigned before requestToken runs, because the token request goes through this field.
        this.requestDao = requestDao;
        requestToken(entity, callback);
    }
}
