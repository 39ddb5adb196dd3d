/*
 * Shows a date picker that cannot be cancelled, preset from a day/month/year string, and returns
 * the chosen date to a TripleStringCallback. onCreate inflates the layout, looks up the picker and
 * buttons, applies initialDate and wires the OK and exit buttons to their listener objects.
 * confirmSelection reports the key together with the date in two zero-padded forms, day/month/year
 * and year-month-day, then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;

import com.bratatix.winex_pda3.R;

import java.util.Calendar;

public class DatePickerDialog2 extends Dialog {
    private DatePicker datePicker;
    private Button okButton;
    private Button exitButton;
    private String key;
    private String initialDate;
    private TripleStringCallback listener;

    public DatePickerDialog2(Context context, String key, String initialDate, TripleStringCallback listener) {
        super(context);
        this.key = key;
        this.listener = listener;
        this.initialDate = initialDate;
    }

    /**
     * DatePicker months are 0-based, hence the +1, and a day or month below 10 gets a leading
     * zero. Example: day 5, month index 2 and year Y yield "05/03/Y" and "Y-03-05".
     */
    final void confirmSelection() {
        Integer selectedDay = datePicker.getDayOfMonth();
        Integer selectedMonth = datePicker.getMonth() + 1;
        int selectedYear = datePicker.getYear();

        String dayStr = selectedDay.toString();
        String monthStr = selectedMonth.toString();

        if (selectedDay < 10) {
            dayStr = "0" + dayStr;
        }

        if (selectedMonth < 10) {
            monthStr = "0" + monthStr;
        }

        listener.onResult(key,  dayStr + "/" + monthStr + "/" + selectedYear,  selectedYear + "-" + monthStr + "-" + dayStr);
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fecha);

        datePicker = this.findViewById(R.id.datePicker1);
        okButton = this.findViewById(R.id.ButtonOK);
        exitButton = this.findViewById(R.id.ButtonSALIR);

        // The back key and touches outside cannot close the dialog, so only the two buttons end
        // it.
        setCancelable(false);

        // initialDate is read as day/month/year. Too few parts or an unparsable number falls back
        // to today's date. split runs outside the try, so initialDate must not be null.
        String[] dateParts = this.initialDate.split("/");

        try {
            datePicker.updateDate(
                Integer.parseInt(dateParts[2]),
                Integer.parseInt(dateParts[1]) - 1,
                Integer.parseInt(dateParts[0])
            );
        } catch (Exception e) {
            Calendar now = Calendar.getInstance();
            int year = now.get(Calendar.YEAR);
            int month = now.get(Calendar.MONTH);
            int day = now.get(Calendar.DAY_OF_MONTH);
            datePicker.updateDate(year, month, day);

        }

        okButton.setOnClickListener(
                new InvokeClickListener(this)
        );

        exitButton.setOnClickListener(
                new DismissClickListener6(this)
        );
    }
}
