// Stands in for RongCloud IMKit's RongContext: the context kept by RongIM.init (null before it).
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {

    private static RongContext instance;

    RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext() == null ? context : context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return instance;
    }
}
