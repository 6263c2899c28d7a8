// Stands in for the Tencent QQ SDK's Tencent. QQ can't be had: shares are accepted and the last share's
// parameters are kept in lastShareParams (lastShareToQzone tells the target); no answer from QQ ever arrives.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    public static Bundle lastShareParams;
    public static boolean lastShareToQzone;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShareParams = params;
        lastShareToQzone = false;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        lastShareParams = params;
        lastShareToQzone = true;
    }
}
