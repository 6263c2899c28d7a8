/*
 * Shows a centered, full-width dialog that either displays HTML-formatted text or collects one
 * line of input, and reports the user's choice through a DialogCallBack. The constructors only
 * store values; nothing touches views until onCreate, which inflates the layout, then initViews
 * finds the views and applies window size, style and input limits, and bindData fills in texts and
 * wires the buttons. Style, input limits and texts are read only at that point, so they must be
 * set before the dialog is first shown. Each button dismisses first and then calls back, and a
 * touch that no view consumes dismisses with no callback.
 */
package com.renbenix.toolslib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renbenix.toolslib.R;
import com.renbenix.toolslib.callback.DialogCallBack;

public class HintDialog extends Dialog
{
    private TextView titleView;
    private TextView contentView;
    private Context context;
    private Button cancelButton;
    private Button confirmButton;
    private String content;
    private String title;
    private String cancelText;
    private String confirmText;
    private boolean hideCancel;
    /**
     * Zero keeps the layout's own confirm background; only positive resource ids are applied.
     */
    private int confirmBackgroundRes = 0;
    /**
     * Zero or less leaves the input length unlimited.
     */
    private int maxInputLength = 0;
    private String defaultInput;
    EditText inputEdit;
    DialogCallBack callback;
    /**
     * Chooses between the text view and the input box, and which callback method confirm uses;
     * TxtDialog is the default.
     */
    DialogStyle style = DialogStyle.TxtDialog;

    public enum DialogStyle
    {
        TxtDialog, PhoneDialog, EditDialog
    }

    public HintDialog(Context context, String content, DialogCallBack callback)
    {
        super(context, R.style.dialog);
        this.context = context;
        this.content = content;
        this.callback = callback;
    }

    public HintDialog(Context context, String content, String cancelText, String confirmText, DialogCallBack callback)
    {
        super(context, R.style.dialog);
        this.context = context;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.callback = callback;
    }

    /**
     * With hideCancel true only the confirm button is shown, giving a single-button notice.
     */
    public HintDialog(Context context, String content, boolean hideCancel, DialogCallBack callback)
    {
        super(context, R.style.dialog);
        this.context = context;
        this.content = content;
        this.hideCancel = hideCancel;
        this.callback = callback;
    }

    private void initViews()
    {
        cancelButton = (Button) findViewById(R.id.btnDialogCancel);
        confirmButton = (Button) findViewById(R.id.btnDialogConfirm);
        titleView = (TextView) findViewById(R.id.tvDialogTitle);
        contentView = (TextView) findViewById(R.id.tvDialogContent);
        inputEdit = (EditText) findViewById(R.id.etTitle);
        // The window attributes are edited and written back so the dialog spans the screen width
        // and is only as tall as its content.
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attr);
        getWindow().setGravity(Gravity.CENTER);
        if (confirmBackgroundRes > 0)
        {
            confirmButton.setBackgroundResource(confirmBackgroundRes);
        }
        if (DialogStyle.TxtDialog == style)
        {
            contentView.setVisibility(View.VISIBLE);
            inputEdit.setVisibility(View.GONE);
        }
        else
        {
            contentView.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);
            // setFilters replaces any filters from the layout; a limit of 11, for example, stops
            // typing at the eleventh character, and since TextView also filters setText, a longer
            // default input is cut to 11.
            if (maxInputLength > 0)
            {
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(maxInputLength);
                inputEdit.setFilters(filters);
            }
            if (defaultInput != null)
            {
                inputEdit.setText(defaultInput);
            }
            // PhoneDialog differs from EditDialog only in the phone keyboard input type.
            if (DialogStyle.PhoneDialog == style)
            {
                inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            }
        }
    }

    /**
     * Null strings keep the layout's default texts; non-null ones are parsed as HTML, so markup
     * such as bold tags is rendered.
     */
    private void bindData()
    {
        if (title != null)
        {
            titleView.setText(Html.fromHtml(title));
        }

        if (content != null)
        {
            contentView.setText(Html.fromHtml(content));
        }
        if (cancelText != null)
        {
            cancelButton.setText(Html.fromHtml(cancelText));
        }
        if (confirmText != null)
        {
            confirmButton.setText(Html.fromHtml(confirmText));
        }
        if (hideCancel)
        {
            cancelButton.setVisibility(View.GONE);
        }
        findViewById(R.id.btnDialogCancel).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The dialog is dismissed even when no callback was supplied.
                dismiss();
                if (callback != null)
                    callback.onCancel();
            }
        });
        findViewById(R.id.btnDialogConfirm).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dismiss();
                if (callback != null)
                {
                    if (DialogStyle.TxtDialog == style)
                    {
                        callback.onSure();
                    }
                    else if (DialogStyle.EditDialog == style || DialogStyle.PhoneDialog == style)
                    {
                        // The text is trimmed, so input of only spaces arrives as an empty string.
                        String text = inputEdit.getText().toString().trim();
                        callback.getInputContent(text);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since its findViewById calls look up views in
        // this layout.
        setContentView(R.layout.dialog_hint_view);
        initViews();
        bindData();
    }

    /**
     * Dialog.onTouchEvent receives only touches that no child view consumed, such as on blank
     * areas; any such event, even a down or move, dismisses with no callback.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        dismiss();
        return super.onTouchEvent(event);
    }
}
