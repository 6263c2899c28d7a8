// Stands in for RongCloud IMKit's ImageInputProvider: the chat input bar's picture plug-in.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {

    public ImageInputProvider(RongContext context) {
        super(context);
    }
}
