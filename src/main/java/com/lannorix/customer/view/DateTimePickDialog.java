/*
 * Shows a centred, full-width dialog holding a DatePicker that opens on today's date. When the
 * confirm text is tapped, the dialog closes and passes the picked date to an optional
 * OnDateSetListener. Each show() inflates the layout only once and caches it, then finds the
 * picker again, resets it to today and rewires the confirm click. Months leave the dialog
 * one-based, while updateDate takes them zero-based as DatePicker does.
 */
package com.lannorix.customer.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lannorix.customer.R;
import com.lannorix.customer.util.ValueUtil;

import java.util.Calendar;

public class DateTimePickDialog extends AlertDialog implements DatePicker.OnDateChangedListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private OnDateSetListener listener;

    private DatePicker datePicker;
    private TextView tvConfirm;

    private View view;

    public DateTimePickDialog(Context context) {
        super(context);
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * super.show() runs first so the window exists before initView changes its attributes; every
     * show resets the picker to the current date.
     */
    public void show() {
        super.show();
        initView();
    }

    private void initView() {
        if (view == null) {
            view = mInflater.inflate(R.layout.dialog_datetime, null);
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The dialog spans the full width and is only as tall as its content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(view);

        datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int monthOfYear = c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        datePicker.init(year, monthOfYear, dayOfMonth, this);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so it closes even when no listener
                // has been set.
                dismiss();
                if (ValueUtil.isNotEmpty(listener)) {
                    int year = datePicker.getYear();
                    // getMonth() is zero-based, so adding 1 gives listeners 1 to 12; for example,
                    // March is read as 2 and passed on as 3.
                    int month = datePicker.getMonth() + 1;
                    int day = datePicker.getDayOfMonth();
                    listener.onDateSet(datePicker, year, month, day);
                }
            }
        });
    }

    // 设置监听器
    public void setDateSetListener(OnDateSetListener l) {
        listener = l;
    }

    public static interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Re-initialises the picker with the date just chosen and keeps this dialog registered as
        // its change listener.
        datePicker.init(year, monthOfYear, dayOfMonth, this);
    }

    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        // Needs show() to have run, because datePicker is only found in initView; monthOfYear is
        // zero-based here, unlike the month passed to the listener.
        datePicker.updateDate(year, monthOfYear, dayOfMonth);
    }
}
