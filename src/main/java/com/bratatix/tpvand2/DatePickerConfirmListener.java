/*
 * Sends the picked date as day, month and year strings, plus the observation and invoice texts, to
 * the dialog's callback, then closes it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DatePickerConfirmListener implements View.OnClickListener
{
	final EntradasDialog dialog;

	public void onClick(View v)
	{
		java.lang.Integer day = dialog.datePicker.getDayOfMonth();
		// DatePicker months start at zero, so March comes back as 2 and becomes 3.
		java.lang.Integer month = dialog.datePicker.getMonth() + 1;
		int year = dialog.datePicker.getYear();
		String dayStr = day.toString();
		String monthStr = month.toString();

		// Pads the day and month to two digits: day 5 becomes "05", while 12 stays "12". The year
		// is not padded.
		if (day < 10)
		{
			dayStr = "0" + day.toString();
		}

		if (month < 10)
		{
			monthStr = "0" + month.toString();
		}

		dialog.callback.onResult(dayStr, monthStr, year + "", dialog.observationField.getText().toString(), dialog.invoiceField.getText().toString());
		dialog.dismiss();
	}

	DatePickerConfirmListener(EntradasDialog dialog)
	{
		this.dialog = dialog;
	}
}
