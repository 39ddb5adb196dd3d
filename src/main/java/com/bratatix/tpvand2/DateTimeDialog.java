/*
 * Dialog for picking a date and, optionally, a 24-hour time whose minutes move in steps of
 * minuteStep. onCreate parses the initial value and then fills and styles the pickers. OK hands
 * the choice to the ResultCallback4 in three forms, while cancel just closes the dialog. The
 * minute picker holds an index rather than a minute, so configureMinutes, the initial parsing and
 * confirm all convert between index and minute using minuteStep.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.ParameterValue;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.bratatix.winex_pda3.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateTimeDialog extends Dialog {
    private DatePicker datePicker;
    private TimePicker timePicker;

    private Button okButton;
    private Button cancelButton;

    private boolean showTime;
    private String initialValue;
    private ResultCallback4 callback;
    private String target;

    /**
     * Number of minutes per step. It must divide 60 evenly; at 10 it gives 6 choices, 00 to 50.
     */
    int minuteStep=10;

    public DateTimeDialog(Context context, String valor, boolean time, ResultCallback4 callback) {
        super(context);
        this.showTime=time;
        this.callback=callback;
        this.initialValue=valor;
        this.target=target;
    }

    /**
     * Returns the element of possible_values closest to a; the array must be sorted ascending and
     * non-empty. Values outside the range are clamped to the first or last element. Otherwise a
     * binary search either finds an exact match or stops with min just above a and max just below
     * it. With {0,10,...,50} and a=37 the neighbours are 40 and 30, and 40 wins. Ties go to the
     * lower neighbour, so 25 gives 20.
     */
    public static int nearestValue(int a, int[] possible_values) {
        int diff_temp, diff = 0;
        int nearest_value = 0;
        int min = 0;
        int max = possible_values.length - 1;

        if (a < possible_values[0])
            return possible_values[0];
        else if (a > possible_values[max])
            return possible_values[max];

        while (min <= max) {
            int mid = (min + max) / 2;
            if (a < possible_values[mid])
                max = mid - 1;
            else if (a > possible_values[mid])
                min = mid + 1;
            else
                return possible_values[mid];
        }

        // At this point max equals min - 1, and both are valid indices because of the clamping
        // above.
        diff = possible_values[min] - a;
        diff_temp = a - possible_values[max];
        if (diff < diff_temp)
            nearest_value = possible_values[min];
        else
            nearest_value = possible_values[max];
        return nearest_value;
    }

    /**
     * Reads the pickers and reports the date as dd/MM/yyyy and as yyyy-MM-dd, plus the time as
     * HH:mm or an empty string when time is off, then dismisses. Single digits get a leading zero,
     * so day 5 of month 3 becomes "05" and "03".
     */
    final void confirm() {
        int day = datePicker.getDayOfMonth();
        // DatePicker months start at 0, so 1 is added before formatting.
        int month = datePicker.getMonth() + 1;
        int year = datePicker.getYear();

        String day_display=""+day;
        String month_display=""+month;

        if (day<10)
            day_display="0"+day;
        if (month<10)
            month_display="0"+month;


        String pattern = informes.formatofecha;

        String hora_disp=""+timePicker.getCurrentHour();
        // The minute picker returns an index, and multiplying by minuteStep turns it into minutes.
        // For example, index 3 becomes 30.
        String min_display=""+timePicker.getCurrentMinute()*minuteStep;
        if (timePicker.getCurrentHour()<10)
            hora_disp="0"+timePicker.getCurrentHour();
        if (timePicker.getCurrentMinute()*minuteStep<10)
            min_display="0"+timePicker.getCurrentMinute()*minuteStep;

        if (showTime) {
            callback.onDateTimeSelected(target,day_display+"/"+month_display+"/"+year,year+"-"+month_display+"-"+day_display,hora_disp+":"+min_display);
        } else {
            callback.onDateTimeSelected(target,day_display+"/"+month_display+"/"+year,year+"-"+month_display+"-"+day_display,"");
        }
        dismiss();
    }


    /**
     * Replaces the minute spinner inside the TimePicker with stepped values. The spinner is found
     * through the platform id "minute", limited to indices 0 to 60/minuteStep - 1, and labelled
     * "00", "10" up to "50". Any exception, such as the spinner not being found, is logged and the
     * picker keeps its normal minutes.
     */
    private void configureMinutes(TimePicker timePicker) {
        try
        {
            // Get the minute widget ID
            int minuteNumberPickerId = Resources.getSystem().getIdentifier("minute", "id", "android");

            // Get the minute number picker object
            NumberPicker minuteNumberPicker = (NumberPicker)timePicker.findViewById(minuteNumberPickerId);

            // Set minimum and maximum values
            minuteNumberPicker.setMinValue(0);
            minuteNumberPicker.setMaxValue((60 / minuteStep) - 1);

            // Prepare the values to be displayed
            List<String> displayedValues = new ArrayList<String>();
            for (int i = 0; i < 60; i += minuteStep)
                displayedValues.add(String.format("%02d", i));

            // Set the values to the minute number picker
            minuteNumberPicker.setDisplayedValues(displayedValues.toArray(new String[0]));
        }
        catch (Exception ex)
        {
            Log.e("ssss", "Exception: " + ex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bratatix.winex_pda3.R.layout.dialog_fecha3);

        timePicker = (TimePicker) this.findViewById(com.bratatix.winex_pda3.R.id.timePicker1);
        timePicker.setIs24HourView(true);

        datePicker = (DatePicker) this.findViewById(com.bratatix.winex_pda3.R.id.datePicker1);

        configureMinutes(timePicker);

        okButton = (Button) this.findViewById(com.bratatix.winex_pda3.R.id.ButtonOK);
        cancelButton = (Button) this.findViewById(com.bratatix.winex_pda3.R.id.ButtonSALIR);


        // These placeholders fail integer parsing. Without a usable initial value the date falls
        // back to today and the time is left unchanged.
        String[] partvalor={"33/33/33"};
        String[] partvalorhora={"25:25:25"};


        // The initial value is read as "yyyy-MM-dd HH:mm". The part before the space is split on
        // '-' and the part after it on ':'.
        String[] samevars=this.initialValue.split(" ");
        if (samevars.length>0 ) {
            // Primera parte:
            partvalor=samevars[0].split("-");
        }
        if (samevars.length>1 ) {
            // Segunda parte:
            partvalorhora=samevars[1].split(":");
        }

        // Any parse or index failure shows today's date instead.
        try {
            datePicker.updateDate(Integer.parseInt(partvalor[0]), Integer.parseInt(partvalor[1]) -1 , Integer.parseInt(partvalor[2]));
        } catch (Exception ex) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int monthOfYear = calendar.get(Calendar.MONTH);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            datePicker.updateDate(year,monthOfYear,dayOfMonth);
        }

        try {
            timePicker.setCurrentHour(Integer.parseInt(partvalorhora[0]));
            int possible_values[] = new int[60 / minuteStep];
            for (int i = 0; i < possible_values.length; i++) {
                possible_values[i] = minuteStep * i;
            }
            // The stored minute is snapped to the nearest step and converted to that step's index.
            // For example, 37 becomes 40, which is index 4.
            int valorn=nearestValue(Integer.parseInt(partvalorhora[1]), possible_values);

            int indicedevalor=0;
            for (int jj=0; jj<possible_values.length; jj++) {
                if (valorn==possible_values[jj]) {
                    indicedevalor=jj;
                }
            }
            timePicker.setCurrentMinute(indicedevalor);
        } catch (Exception ex) {
        }

        // Hiding the time picker only changes the display. confirm still reads the picker but
        // passes an empty time.
        if (!this.showTime)
            timePicker.setVisibility(View.GONE);

        LinearLayout lb1= this.findViewById(com.bratatix.winex_pda3.R.id.LY_BASE);
        // Button width is the configured width plus a fifth of it, so 100 gives 120.
        int ancho_boton=(int) Math.round(ScreenMetrics.buttonWidth)+(int) Math.round(ScreenMetrics.buttonWidth)/5;
        int alto_boton=(int) Math.round(ScreenMetrics.headerHeight);
        int cllb=pendientes.panelColor;
        AppUtils.sizeButtons(lb1,ancho_boton,alto_boton,20,true,cllb,cllb,cllb,cllb);

        LinearLayout lb2= this.findViewById(com.bratatix.winex_pda3.R.id.LY_BASE);
        lb2.setBackgroundColor(AppParamDefinitions.mainColor.getInt());

        LinearLayout llp=(LinearLayout) timePicker.getParent();
        llp.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        AppUtils.styleTree(this.findViewById(com.bratatix.winex_pda3.R.id.LY_BASE),true);

        ParameterValue buttonType=AppParamDefinitions.buttonType;
        // Button styles 1 to 5 choose the drawables. Any other value keeps the backgrounds defined
        // in the layout.
        if (buttonType.getIntParsed()==2) {
            okButton.setBackgroundResource(R.drawable.btn_redondo02);
            cancelButton.setBackgroundResource(R.drawable.btn_redondo03);
        } else if (buttonType.getIntParsed()==3) {
            okButton.setBackgroundResource(R.drawable.btn_redondo03);
            cancelButton.setBackgroundResource(R.drawable.btn_redondo03);
        } else if (buttonType.getIntParsed()==4) {
            okButton.setBackgroundResource(R.drawable.btn_redondo04);
            cancelButton.setBackgroundResource(R.drawable.btn_redondo04);
        } else if (buttonType.getIntParsed()==1 || buttonType.getIntParsed()==5) {
            okButton.setBackgroundResource(R.drawable.est_boton01);
            cancelButton.setBackgroundResource(R.drawable.est_boton01);
        }

        cancelButton.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
        okButton.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
        // OK goes through CallbackClickListener. Cancel, below, only dismisses the dialog and
        // never calls the callback.
        this.okButton.setOnClickListener(new CallbackClickListener(this));

        this.cancelButton.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }



}
