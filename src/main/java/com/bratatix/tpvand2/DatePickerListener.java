/*
 * Keeps a FilterDialog's start date from passing its end date: on any change, both pickers are
 * read into Dates, and the start picker is moved to the end date when it lies later.
 */
package com.bratatix.tpvand2;

import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

class DatePickerListener implements DatePicker.OnDateChangedListener {

    final FilterDialog owner;

    DatePickerListener(FilterDialog filterDialog) {
        this.owner = filterDialog;
    }

    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        int startDate = owner.startDatePicker.getDayOfMonth();
        int startMonth = owner.startDatePicker.getMonth();
        int startYear = owner.startDatePicker.getYear();
        // getInstance starts from the current time, so set() changes only the date; cal2 is made
        // after cal, so equal dates never count as after. Example: start 15 March, end 10 March
        // moves start to 10 March.
        Calendar cal = Calendar.getInstance();
        cal.set(startYear, startMonth, startDate);
        Date startDateTime = cal.getTime();

        int endDate = owner.endDatePicker.getDayOfMonth();
        int endMonth = owner.endDatePicker.getMonth();
        int endYear = owner.endDatePicker.getYear();
        Calendar cal2 = Calendar.getInstance();
        cal2.set(endYear, endMonth, endDate);
        Date endDateTime = cal2.getTime();
        // The start date may not lie after the end date
        if (startDateTime.after(endDateTime)) {
            owner.startDatePicker.updateDate(owner.endDatePicker.getYear(), owner.endDatePicker.getMonth(), owner.endDatePicker.getDayOfMonth());
        }
    }
}
