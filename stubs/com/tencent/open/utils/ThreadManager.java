// Stands in for the Tencent QQ SDK's ThreadManager: hands out a handler of the main looper.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
