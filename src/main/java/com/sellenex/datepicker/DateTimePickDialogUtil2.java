/*
 * Shows a DatePickerDialog preset to initDateTime. When the user picks a day, it writes that day
 * back as yyyy-MM-dd text before it messages the handler.
 */
package com.sellenex.datepicker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Handler;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker starting at a yyyy-MM-dd date: the picked date is written into the given
 * TextView and message 518 is sent to the handler.
 */
public class DateTimePickDialogUtil2 {
	private Activity activity;
	private String initDateTime;
	/**
	 * One formatter both parses the start value and formats the picked value, so the two sides
	 * always share one pattern.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public DateTimePickDialogUtil2(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public void dateTimePicKDialog(final TextView inputDate, final Handler handler) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(format.parse(initDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar picked = Calendar.getInstance();
				// Calendar and DatePickerDialog both count months from 0 (0 is January), so month
				// passes straight through. The time of day left over from getInstance is dropped
				// by the date-only format.
				picked.set(year, month, dayOfMonth);
				inputDate.setText(format.format(picked.getTime()));
				handler.sendEmptyMessage(518);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
