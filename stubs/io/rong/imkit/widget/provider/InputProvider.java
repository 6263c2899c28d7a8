// Stands in for RongCloud IMKit's InputProvider: a plug-in of the chat input bar.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {

    public InputProvider(RongContext context) {
    }

    public abstract static class ExtendProvider extends InputProvider {

        public ExtendProvider(RongContext context) {
            super(context);
        }
    }
}
