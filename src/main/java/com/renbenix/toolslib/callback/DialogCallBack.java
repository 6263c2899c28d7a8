/*
 * Callback for the dialog buttons; getInputContent delivers the typed text when an input-style
 * dialog is confirmed.
 */
package com.renbenix.toolslib.callback;

/**
 * HintDialog的按钮回调,输入框样式确认时回调输入内容
 */
public interface DialogCallBack
{
    void onSure();

    void onCancel();

    void getInputContent(String content);
}
