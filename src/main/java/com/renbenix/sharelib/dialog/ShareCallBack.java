/*
 * Declares the callback a share dialog uses to report success, the chosen target or cancellation.
 */
package com.renbenix.sharelib.dialog;

public class ShareCallBack {
    public interface ReturnCallback<T> {
        void onSuccess();

        void onSelected(T bean);

        void onCancel();

    }
}
