/*
 * Shows a centered alert dialog with a date picker that starts at today's date. On confirm it
 * dismisses itself and, if a listener is set, passes the picked year, month (counted from 1) and
 * day. The views are built in show() after super.show(), once the dialog window exists, and the
 * inflated view is reused across shows.
 */
package com.lannorix.customer.widget.dialog;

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

public class DateTimePickDialog extends AlertDialog implements
		DatePicker.OnDateChangedListener {

	private Context context;
	private LayoutInflater inflater;

	private View contentView;
	DatePicker datePicker;// 日期控件
	private TextView confirmButton;

	public DateTimePickDialog(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	private void initView() {
		if (contentView == null) {
			// Inflated only once, so later shows reuse the same view.
			contentView = inflater.inflate(R.layout.dialog_datetime, null);
		}

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Screen width minus 10 pixels, for example 1080 becomes 1070.
		params.width = context.getResources().getDisplayMetrics().widthPixels - 10;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(contentView);

		datePicker = (DatePicker) contentView.findViewById(R.id.datePicker);
		confirmButton = (TextView) contentView.findViewById(R.id.tvConfirm);

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which is also what DatePicker.init expects, so no
		// adjustment is made here.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		datePicker.init(year, month, day, this);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if (ValueUtil.isNotEmpty(dateSetListener)) {
					int year = datePicker.getYear();
					// DatePicker months run from 0 to 11, so one is added and March arrives as 3,
					// matching the listener's contract.
					int month = datePicker.getMonth() + 1;
					int day = datePicker.getDayOfMonth();
					dateSetListener.onDateSet(datePicker, year, month, day);
				}
			}
		});
	}

	/**
	 * Stays null until setDateSetListener is called; confirm then only dismisses.
	 */
	OnDateSetListener dateSetListener;

	public void setDateSetListener(OnDateSetListener dateSetListener) {
		this.dateSetListener = dateSetListener;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		datePicker.init(year, monthOfYear, dayOfMonth, this);
	}

	@Override
	public void show() {
		// initView runs on every show, so the picker is reset to today each time the dialog opens.
		super.show();
		initView();
	}

	public interface OnDateSetListener {

		/**
		 * 月份从1开始
		 */
		public void onDateSet(DatePicker view, int year, int month, int day);
	}

}
