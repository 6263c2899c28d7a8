/*
 * Drives the recording popup. show inflates a fresh dialog and binds its icon, volume and text
 * views. showRecording, showCancel and showTooShort then set the icon and message for each
 * recording state, and updateVolume swaps the volume image. Every update acts only while the
 * dialog is showing, so calls made before show or after dismiss do nothing.
 */
package com.lannorix.customer.activity.chat.voiceview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.customer.R;

/**
 * Dialog管理类
 */
public class VoiceDialog {

    private Context context;
    private Dialog dialog;

    private ImageView iconView;
    private ImageView voiceView;
    private TextView textView;

    public VoiceDialog(Context context) {
        this.context = context;
    }

    public void show() {
        // A new Dialog is built on every call, and the view fields are rebound to it.
        dialog = new Dialog(context, R.style.Theme_AudioDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_manager, null);
        dialog.setContentView(view);

        // The views are looked up in the dialog after setContentView, because they live in the
        // inflated layout.
        iconView = (ImageView) dialog.findViewById(R.id.dialog_icon);
        voiceView = (ImageView) dialog.findViewById(R.id.dialog_voice);
        textView = (TextView) dialog.findViewById(R.id.recorder_dialogtext);
        dialog.show();
    }

    /**
     * level picks a drawable by name. For example, 3 loads "v3". A missing name resolves to id 0.
     */
    public void updateVolume(int level) {
        if (dialog != null && dialog.isShowing()) {
            int resId = context.getResources().getIdentifier("v" + level, "drawable", context.getPackageName());
            voiceView.setImageResource(resId);
        }
    }

    public void showRecording() {
        if (dialog != null && dialog.isShowing()) {
            iconView.setVisibility(View.VISIBLE);
            // Only the recording state shows the volume image; the cancel and too-short states
            // hide it.
            voiceView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.recorder);
            textView.setText(R.string.shouzhishanghua);
        }
    }

    public void showCancel() {
        if (dialog != null && dialog.isShowing()) {
            iconView.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.cancel);
            textView.setText(R.string.want_to_cancle);
        }
    }

    public void showTooShort() {
        if (dialog != null && dialog.isShowing()) {
            iconView.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.voice_to_short);
            textView.setText(R.string.tooshort);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Nulling the dialog turns later updates and dismisses into no-ops until show is
            // called again.
            dialog = null;
        }
    }

}
