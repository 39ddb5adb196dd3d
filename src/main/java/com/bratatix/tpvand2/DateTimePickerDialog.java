/*
 * Dialog that lets the user pick a date, and optionally a time and a period, pre-filled from an
 * initial "dd/mm/yyyy hh:mm" string, and hands the choice to an OnSubmitListener. The constructor
 * only stores arguments. onCreate inflates dialog_fecha2, looks up the pickers, parses the initial
 * value and wires the OK and exit buttons, so submitSelection works only after onCreate has run.
 * On OK, submitSelection reports the date both as dd/mm/yyyy and as yyyy-mm-dd, adds the period
 * text when its row is shown and hh:mm or an empty string, then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import app.drawable.ButtonDrawables;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.bratatix.winex_pda3.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateTimePickerDialog extends Dialog {
    private Context context;
    private DatePicker datePicker;
    private Button okButton;

    private Button exitButton;
    private String title;
    private String message;
    private TimePicker timePicker;
    /**
     * When false, the time picker is hidden and submitSelection reports an empty time string.
     */
    private boolean withTime;
    private OnSubmitListener listener;
    private String initialValue;
    private LinearLayout periodLayout;
    private Spinner periodSpinner;
    private boolean showPeriod;

    /**
     * Only stores arguments, since views exist only after onCreate; initialValue and message are
     * dereferenced there, so neither may be null.
     */
    public DateTimePickerDialog(Context context, String title, String message, final String initialValue,
                                boolean showPeriod, boolean withTime, OnSubmitListener listener) {
        super(context);
        this.context = context;
        this.withTime = withTime;
        this.title = title;
        this.message = message;
        this.listener = listener;
        this.initialValue = initialValue;
        this.showPeriod = showPeriod;


    }

    /**
     * Builds zero-padded day and month strings: day 5 in picker month 2, which is zero-based,
     * gives "05" and "03", so the two date forms become "05/03/<year>" and "<year>-03-05".
     */
    final void submitSelection(){
        Integer day= datePicker.getDayOfMonth();
        Integer month= datePicker.getMonth() + 1;
        int year = datePicker.getYear();
        String dayS = day.toString();
        String monthS = month.toString();

        if (day < 10) {
            dayS = "0" + day.toString();
        }

        if (month < 10) {
            monthS = "0" + month.toString();
        }

        String p=informes.formatofecha;
        String hour = String.valueOf(timePicker.getCurrentHour());

        String minute = "";

		        /* Si la hora es menor que 10, ejemplo 9 horas
		         * le concatenamos un 0 por delante
		         * */

        hour = "" + hour;

        minute = "" + timePicker.getCurrentMinute();

        if (timePicker.getCurrentHour() < 10) {

            hour =  "0"+timePicker.getCurrentHour();

        }

        /* Si los minutos son menor que 10, ejemplo 9 minutos
         * le concatenamos un 0 por delante
         * */
        if (timePicker.getCurrentMinute() < 10) {

            minute = "0" + timePicker.getCurrentMinute();
        }


        // Stays empty unless the period row is visible, which onCreate sets from showPeriod.
        String periodo = "";

        if (periodLayout.getVisibility() != View.GONE){
            periodo = periodSpinner.getSelectedItem().toString();
        }

        // When withTime is false, the hidden time picker still holds a value, and that value is
        // dropped here rather than reported.
        if (withTime) {
            listener.onSubmit(title, message,
                    dayS + "/" + monthS + "/" + year,
                    year + "-" + monthS + "-" + dayS,
                    periodo,
                    hour + ":" + minute);
        } else {
            listener.onSubmit(title, message,
                    dayS + "/" + monthS + "/" + year,
                    year + "-" + monthS + "-" + dayS, periodo,"");

        }



        // Dismissal follows the listener call, so the listener runs while the dialog is still
        // showing.
        dismiss();

    }

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The width factor is density times 1.5, rounded; density 2 gives 3.
        AppUtils.setDialogWidth(this, Math.round(ScreenMetrics.density * 1.5));

        setContentView(R.layout.dialog_fecha2);
        setTitle("Seleccione la fecha");


        timePicker = (TimePicker) findViewById(R.id.timePicker1);
        // 24-hour mode keeps hours in 0 to 23, which matches the hh:mm format built in
        // submitSelection.
        timePicker.setIs24HourView(true);



        datePicker = (DatePicker) findViewById(R.id.datePicker1);
        okButton = (Button) findViewById(R.id.ButtonOK);

        exitButton = (Button) findViewById(R.id.ButtonSALIR);

        periodLayout = (LinearLayout) findViewById(R.id.ly_periodo);
        periodSpinner = (Spinner) findViewById(R.id.sp_periodo);

        String periodoSpinnerOptions[] = context.getResources().getStringArray(R.array.periodos_arrays);

        List<String> periodoSpinnerOptionsList = Arrays.asList(periodoSpinnerOptions);


        ArrayAdapter<String> spinnerElementsAdapter = AppUtils.createSpinnerAdapter(context, android.R.layout.simple_spinner_item, periodoSpinnerOptionsList, Math.round(ScreenMetrics.density * 1.5));
        periodSpinner.setAdapter(spinnerElementsAdapter);
        periodSpinner.setOnItemSelectedListener(new ItemSelectionListener3(this));

        // submitSelection reads this visibility, not showPeriod, to decide whether to report the
        // period.
        if (showPeriod){
            periodLayout.setVisibility(View.VISIBLE);
        } else{
            periodLayout.setVisibility(View.GONE);
        }

        // These defaults cover a missing part. split always returns at least one element, so
        // fechaA is always replaced by the text before the first space, while horaA keeps its
        // default when initialValue has no space.
        String[] fechaA = {"33/33/33"};
        String[] horaA={"25:25:25"};
        String[] fechaHora= initialValue.split(" ");

        if (fechaHora.length >0) {
            fechaA = fechaHora[0].split("/");  //dd/mm/yyyy
        }

        if (fechaHora.length >1) {
            horaA = fechaHora[1].split(":"); //hh:mm
        }


        try{

            // The parts are dd/mm/yyyy, so the year is index 2 and the month is lowered by 1 for
            // the zero-based picker; a non-number or fewer than three parts throws and lands in
            // the catch.
            datePicker.updateDate(Integer.parseInt(fechaA[2]), Integer.parseInt(fechaA[1])-1, Integer.parseInt(fechaA[0]));

        }catch (Exception e) {

            // Unparseable initial date: fall back to today
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            datePicker.updateDate(year, month, day);


        }


        try{


            // For "14:30" this sets 14 and 30; a missing minute part or non-numeric text throws
            // and uses the fallback below.
            timePicker.setCurrentHour(Integer.parseInt(horaA[0]));
            timePicker.setCurrentMinute(Integer.parseInt(horaA[1]));

        }catch (Exception e) {

            // Upper bounds ("<") default to the end of the day
            if (message.contains("<") ) {
                timePicker.setCurrentHour(23);
                timePicker.setCurrentMinute(59);
            }else{
                timePicker.setCurrentHour(0);
                timePicker.setCurrentMinute(0);
            }

        }


        // Hiding happens after parsing, so the hidden picker still carries the parsed or fallback
        // time.
        if (!withTime) {
            timePicker.setVisibility(View.GONE);
        }



        final ViewGroup container = (ViewGroup)findViewById(R.id.LY_BASE);
        // The width is the button width plus one fifth of it, truncated by integer division;
        // buttonWidth 100 gives 100 + 20 = 120.
        int calculatedWidth = (int) Math.round(ScreenMetrics.buttonWidth) +
                ((int) Math.round(ScreenMetrics.buttonWidth)) / 5;

        int minWidth = (int) Math.round(ScreenMetrics.headerHeight);
        // The cast truncates density, so 1.5 becomes 1.
        int scaleFactor = (int) ScreenMetrics.density;

        int defaultPadding = pendientes.buttonMargin;
        AppUtils.sizeButtons(container, calculatedWidth, minWidth,
                scaleFactor, true, defaultPadding, defaultPadding,
                defaultPadding, defaultPadding);
        ((LinearLayout)findViewById(R.id.LY_BASE)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());

        ((LinearLayout)timePicker.getParent()).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        AppUtils.styleTree(((LinearLayout)findViewById(R.id.LY_BASE)), true);


        // Fit drawables replace the button backgrounds only for button types in this list; the
        // text colors below are set for every type.
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
            okButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(),
                    AppParamDefinitions.mainTextColor.getInt(), null, null));
            exitButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(),
                    AppParamDefinitions.mainTextColor.getInt(), null, null));
        }
        okButton.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
        exitButton.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
        // OK submits through submitSelection, and exit goes through DismissClickListener7.
        okButton.setOnClickListener(new SubmitSelectionClickListener(this));
        exitButton.setOnClickListener(new DismissClickListener7(this));

    }

}
