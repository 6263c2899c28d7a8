// Stands in for Umeng update's UmengUpdateAgent. The update service can't be had: update answers
// "no update" (1) unless a test has set a response with setUpdateResponse, then it answers 0 with it.
// showUpdateDialog only remembers the response it was given in lastDialogResponse.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    public static UpdateResponse lastDialogResponse;

    private static UpdateResponse updateResponse;
    private static UmengUpdateListener listener;
    private static boolean autoPopup = true;

    public static void setUpdateResponse(UpdateResponse response) {
        updateResponse = response;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(final Context context) {
        final UpdateResponse response = updateResponse;
        final UmengUpdateListener target = listener;
        final boolean popup = autoPopup;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onUpdateReturned(response == null ? 1 : 0, response);
                }
                if (popup && response != null) {
                    showUpdateDialog(context, response);
                }
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        lastDialogResponse = response;
    }
}
