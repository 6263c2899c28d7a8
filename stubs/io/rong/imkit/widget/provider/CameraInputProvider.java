// Stands in for RongCloud IMKit's CameraInputProvider: the chat input bar's camera plug-in.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {

    public CameraInputProvider(RongContext context) {
        super(context);
    }
}
