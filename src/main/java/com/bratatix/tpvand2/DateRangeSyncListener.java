/*
 * Keeps a filter dialog's date range in order. After a date change, if the start date falls after
 * the end date, the end picker is moved to the start date.
 */
package com.bratatix.tpvand2;

import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

class DateRangeSyncListener implements DatePicker.OnDateChangedListener
{
	final FilterDialog dialog;

	DateRangeSyncListener(FilterDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		// Both pickers are read instead of the callback arguments, so the result does not depend
		// on which picker fired.
		int day = dialog.startDatePicker.getDayOfMonth();
		int month = dialog.startDatePicker.getMonth();
		int yearValue = dialog.startDatePicker.getYear();
		Calendar calendar = Calendar.getInstance();
		calendar.set(yearValue, month, day);
		Date startDate = calendar.getTime();

		int day1 = dialog.endDatePicker.getDayOfMonth();
		int month1 = dialog.endDatePicker.getMonth();
		int year1 = dialog.endDatePicker.getYear();
		Calendar calendar1 = Calendar.getInstance();
		calendar1.set(year1, month1, day1);
		Date endDate = calendar1.getTime();

		if (startDate.after(endDate))
		{
			dialog.endDatePicker.updateDate(
				dialog.startDatePicker.getYear(),
				dialog.startDatePicker.getMonth(),
				dialog.startDatePicker.getDayOfMonth()
			);
		}
	}
}
