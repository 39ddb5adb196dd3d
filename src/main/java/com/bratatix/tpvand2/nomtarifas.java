/*
 * Edits the five tariff names and, for one tariff at a time, a weekly schedule holding an active
 * flag, from and to hours and zones for each day. onCreate binds the views, gives every button a
 * listener built with this activity, fills the names through loadNames and styles the screen from
 * the Database colours and app flags. loadHours fills the seven day rows from tarifas_horas for
 * the tariffNumber field. saveHours checks the hour texts, then writes each day back for that same
 * number, and saveNames writes the name fields. Both schedule methods put tariffNumber unquoted
 * into SQL, so it must hold a number before they run.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import app.drawable.ButtonDrawables;

public class nomtarifas extends Activity {
    /**
     * The five name fields map in order to columns NOMBRE1 to NOMBRE5 of the nomtarifas row; they
     * are declared out of order but bound by id in onCreate.
     */
    private EditText name4Edit;
    private EditText name1Edit;
    private EditText name2Edit;
    private EditText name3Edit;
    private EditText name5Edit;
    /**
     * Per-day active flags: loadHours ticks a box when any row of its day has ACTIVA=1, and
     * saveHours writes 1 or 0 from it.
     */
    private CheckBox saturdayCheck;
    private CheckBox fridayCheck;
    private CheckBox mondayCheck;
    private CheckBox tuesdayCheck;
    private CheckBox sundayCheck;
    private CheckBox thursdayCheck;
    private CheckBox wednesdayCheck;
    /**
     * One all-day button per day, each given its own listener class in onCreate.
     */
    private Button mondayAllDayButton;
    private Button wednesdayAllDayButton;
    private Button tuesdayAllDayButton;
    private Button thursdayAllDayButton;
    private Button fridayAllDayButton;
    private Button sundayAllDayButton;
    private Button saturdayAllDayButton;
    /**
     * From, to and zones fields per day, DIASEMANA 1 (Monday) to 7 (Sunday); unlike the zones
     * fields, the from and to fields are package-private, so other classes in this package can
     * reach them.
     */
    EditText mondayFromEdit;
    EditText mondayToEdit;
    private EditText mondayZonesEdit;
    EditText wednesdayFromEdit;
    EditText wednesdayToEdit;
    private EditText wednesdayZonesEdit;
    EditText tuesdayFromEdit;
    EditText tuesdayToEdit;
    private EditText tuesdayZonesEdit;
    EditText thursdayFromEdit;
    EditText thursdayToEdit;
    private EditText thursdayZonesEdit;
    EditText fridayFromEdit;
    EditText fridayToEdit;
    private EditText fridayZonesEdit;
    EditText saturdayFromEdit;
    EditText saturdayToEdit;
    private EditText saturdayZonesEdit;
    EditText sundayFromEdit;
    EditText sundayToEdit;
    private EditText sundayZonesEdit;
    /**
     * Tariff whose schedule loadHours and saveHours work on; it is read as digits straight into
     * their WHERE clauses, and no method of this class assigns it.
     */
    String tariffNumber;
    private Button saveButton;
    private Button closeButton;
    /**
     * The five tariff buttons; they are hidden when hourly tariffs are off or when the loomis flag
     * is set.
     */
    private Button conf2Button;
    private Button conf1Button;
    private Button conf3Button;
    private Button conf5Button;
    private Button conf4Button;
    private Button saveHoursButton;
    /**
     * Shown by loadHours and hidden in onCreate under the loomis flag.
     */
    private ScrollView hoursScrollView;
    /**
     * Holds the text of the last exception caught in loadNames, which is also logged.
     */
    private String errorText;
    /**
     * Reassigned with a new Database on every onCreate; being static, it is shared by all
     * instances.
     */
    private static Database database;
    /**
     * Copied from the Database colours on every onCreate; being static, they hold the latest copy
     * for all instances.
     */
    private static int themeColorLight;
    private static int primaryColor;
    private static int themeColorDark;
    private static int secondaryColor;
    private static int accentColor;
    private static int themeColorMuted;


    // Doubles single quotes so typed text cannot break out of the SQL literal
    private static String sqlText(Object value) {
        // String.valueOf turns null into the text null and an Editable into its current text; for
        // example O'Neil becomes O''Neil, which SQL reads back as O'Neil.
        return String.valueOf(value).replace("'", "''");
    }

    //---------------------------------------------------------------------------------
    private void loadNames() {
        // Reads the first nomtarifas row into the five name fields, and creates that row when the
        // table is empty.
        try {
            ResultSet cursor = Database.query("SELECT * from nomtarifas");
            // isBeforeFirst is true only when the result holds rows, so an empty table takes the
            // else branch, which inserts a row with NOMBRE1 'TARIFA 1'; on that run the fields
            // keep their layout text, and the next load shows the new row.
            if (cursor.isBeforeFirst()) {
                // Only the first row is read; any further rows are ignored.
                if (cursor.next()) {
                    name1Edit.setText(cursor.getString("NOMBRE1"));
                    name2Edit.setText(cursor.getString("NOMBRE2"));
                    name3Edit.setText(cursor.getString("NOMBRE3"));
                    name4Edit.setText(cursor.getString("NOMBRE4"));
                    name5Edit.setText(cursor.getString("NOMBRE5"));
                }
            } else {
                Database.insertRecord("insert into nomtarifas (NOMBRE1) values ('TARIFA 1')");
            }
            cursor.close();
        } catch (Exception e) {
            // An exception from the query, the reads or the insert is stored and logged instead of
            // thrown, so onCreate goes on and the screen still opens.
            errorText = e.toString();
            Logger2.log("3334cdd " + errorText);
        }
    }

    //---------------------------------------------------------------------------------
    final void loadHours() {
        // Shows the schedule area and unticks all seven boxes, so a box ends ticked only when a
        // row of its day is active; the text fields are not cleared, so a day with no row keeps
        // whatever it showed before.
        hoursScrollView.setVisibility(ScrollView.VISIBLE);
        mondayCheck.setChecked(false);
        tuesdayCheck.setChecked(false);
        wednesdayCheck.setChecked(false);
        thursdayCheck.setChecked(false);
        fridayCheck.setChecked(false);
        saturdayCheck.setChecked(false);
        sundayCheck.setChecked(false);
        // Rows come sorted by day, then by HORADESDE, so when a day has several rows its text
        // fields end with the row sorted last while its box is ticked if any of them is active.
        // For example, tariffNumber 2 selects rows where NUM_TARIFA=2.
        ResultSet cursor = Database.query("select * from tarifas_horas where NUM_TARIFA=" + tariffNumber + " ORDER BY DIASEMANA, HORADESDE");
        // A read error ends the loop silently, leaving on screen the rows read so far.
        try {
            while (cursor.next()) {
                // DIASEMANA 1 to 7 maps to Monday to Sunday, and a row with any other day value
                // changes nothing.
                if (cursor.getInt("DIASEMANA") == 1) {
                    if (cursor.getInt("ACTIVA") == 1) mondayCheck.setChecked(true);
                    mondayFromEdit.setText(cursor.getString("HORADESDE"));
                    mondayToEdit.setText(cursor.getString("HORAHASTA"));
                    mondayZonesEdit.setText(cursor.getString("ZONAS"));
                }
                if (cursor.getInt("DIASEMANA") == 2) {
                    if (cursor.getInt("ACTIVA") == 1) tuesdayCheck.setChecked(true);
                    tuesdayFromEdit.setText(cursor.getString("HORADESDE"));
                    tuesdayToEdit.setText(cursor.getString("HORAHASTA"));
                    tuesdayZonesEdit.setText(cursor.getString("ZONAS"));
                }
                if (cursor.getInt("DIASEMANA") == 3) {
                    if (cursor.getInt("ACTIVA") == 1) wednesdayCheck.setChecked(true);
                    wednesdayFromEdit.setText(cursor.getString("HORADESDE"));
                    wednesdayToEdit.setText(cursor.getString("HORAHASTA"));
                    wednesdayZonesEdit.setText(cursor.getString("ZONAS"));
                }
                if (cursor.getInt("DIASEMANA") == 4) {
                    if (cursor.getInt("ACTIVA") == 1) thursdayCheck.setChecked(true);
                    thursdayFromEdit.setText(cursor.getString("HORADESDE"));
                    thursdayToEdit.setText(cursor.getString("HORAHASTA"));
                    thursdayZonesEdit.setText(cursor.getString("ZONAS"));
                }
                if (cursor.getInt("DIASEMANA") == 5) {
                    if (cursor.getInt("ACTIVA") == 1) fridayCheck.setChecked(true);
                    fridayFromEdit.setText(cursor.getString("HORADESDE"));
                    fridayToEdit.setText(cursor.getString("HORAHASTA"));
                    fridayZonesEdit.setText(cursor.getString("ZONAS"));
                }
                if (cursor.getInt("DIASEMANA") == 6) {
                    if (cursor.getInt("ACTIVA") == 1) saturdayCheck.setChecked(true);
                    saturdayFromEdit.setText(cursor.getString("HORADESDE"));
                    saturdayToEdit.setText(cursor.getString("HORAHASTA"));
                    saturdayZonesEdit.setText(cursor.getString("ZONAS"));
                }
                // Sunday is stored as 7, after Saturday's 6.
                if (cursor.getInt("DIASEMANA") == 7) {
                    if (cursor.getInt("ACTIVA") == 1) sundayCheck.setChecked(true);
                    sundayFromEdit.setText(cursor.getString("HORADESDE"));
                    sundayToEdit.setText(cursor.getString("HORAHASTA"));
                    sundayZonesEdit.setText(cursor.getString("ZONAS"));
                }
            }
        } catch (Exception ignored) {
        }
    }

    //---------------------------------------------------------------------------------
    final void saveNames(String tariffNumber) {
        // All five name fields go into one UPDATE with no WHERE clause, so every nomtarifas row
        // gets the same names; each value passes through sqlText so that a quote in a name stays
        // inside its literal.
        Database.executeUpdate("update nomtarifas set NOMBRE1='" + sqlText(name1Edit.getText()) + "',NOMBRE2='" + sqlText(name2Edit.getText()) + "',NOMBRE3='" + sqlText(name3Edit.getText()) + "',NOMBRE4='" + sqlText(name4Edit.getText()) + "',NOMBRE5='" + sqlText(name5Edit.getText()) + "'");
    }

    //---------------------------------------------------------------------------------
    final void saveHours() {
        // parse(String) reads from the start of the text and may leave trailing text unread, so
        // this check accepts a value such as 09:30 while ab:cd throws ParseException; it does not
        // compare a from time with its to time.
        DateFormat hoursFormat = new SimpleDateFormat("hh:mm");
        // Empty fields are skipped so a day can be left blank, and every from field is checked
        // before any to field.
        try {
            if (!mondayFromEdit.getText().toString().equals(""))
                hoursFormat.parse(mondayFromEdit.getText().toString());
            if (!tuesdayFromEdit.getText().toString().equals(""))
                hoursFormat.parse(tuesdayFromEdit.getText().toString());
            if (!wednesdayFromEdit.getText().toString().equals(""))
                hoursFormat.parse(wednesdayFromEdit.getText().toString());
            if (!thursdayFromEdit.getText().toString().equals(""))
                hoursFormat.parse(thursdayFromEdit.getText().toString());
            if (!fridayFromEdit.getText().toString().equals(""))
                hoursFormat.parse(fridayFromEdit.getText().toString());
            if (!saturdayFromEdit.getText().toString().equals(""))
                hoursFormat.parse(saturdayFromEdit.getText().toString());
            if (!sundayFromEdit.getText().toString().equals(""))
                hoursFormat.parse(sundayFromEdit.getText().toString());
            if (!mondayToEdit.getText().toString().equals(""))
                hoursFormat.parse(mondayToEdit.getText().toString());
            if (!tuesdayToEdit.getText().toString().equals(""))
                hoursFormat.parse(tuesdayToEdit.getText().toString());
            if (!wednesdayToEdit.getText().toString().equals(""))
                hoursFormat.parse(wednesdayToEdit.getText().toString());
            if (!thursdayToEdit.getText().toString().equals(""))
                hoursFormat.parse(thursdayToEdit.getText().toString());
            if (!fridayToEdit.getText().toString().equals(""))
                hoursFormat.parse(fridayToEdit.getText().toString());
            if (!saturdayToEdit.getText().toString().equals(""))
                hoursFormat.parse(saturdayToEdit.getText().toString());
            if (!sundayToEdit.getText().toString().equals(""))
                hoursFormat.parse(sundayToEdit.getText().toString());
        } catch (Exception e) {
            // The first field that fails lands here and the method returns before any UPDATE, so
            // one bad hour anywhere means no day is saved.
            AppUtils.showMessage("AVISO!!!", "ALGUNA HORA ES INOORRECTA");
            return;
        }
        // One UPDATE per day, keyed by DIASEMANA and tariffNumber, with ACTIVA written as 1 or 0
        // as loadHours reads it. Nothing is inserted, so a day is stored only when tarifas_horas
        // already has a row for that day and tariff, and every such row gets the same values.
        // Example: Monday ticked with 08:00 to 16:00 on tariff 3 sets ACTIVA=1, HORADESDE='08:00',
        // HORAHASTA='16:00' where DIASEMANA=1 AND NUM_TARIFA=3.
        Database.executeUpdate("update tarifas_horas set ACTIVA=" + (mondayCheck.isChecked() ? "1" : "0") + ",HORADESDE='" + sqlText(mondayFromEdit.getText().toString()) + "',HORAHASTA='" + sqlText(mondayToEdit.getText().toString()) + "',ZONAS='" + sqlText(mondayZonesEdit.getText().toString()) + "' where DIASEMANA=1 AND NUM_TARIFA=" + tariffNumber);
        Database.executeUpdate("update tarifas_horas set ACTIVA=" + (tuesdayCheck.isChecked() ? "1" : "0") + ",HORADESDE='" + sqlText(tuesdayFromEdit.getText().toString()) + "',HORAHASTA='" + sqlText(tuesdayToEdit.getText().toString()) + "',ZONAS='" + sqlText(tuesdayZonesEdit.getText().toString()) + "' where DIASEMANA=2 AND NUM_TARIFA=" + tariffNumber);
        Database.executeUpdate("update tarifas_horas set ACTIVA=" + (wednesdayCheck.isChecked() ? "1" : "0") + ",HORADESDE='" + sqlText(wednesdayFromEdit.getText().toString()) + "',HORAHASTA='" + sqlText(wednesdayToEdit.getText().toString()) + "',ZONAS='" + sqlText(wednesdayZonesEdit.getText().toString()) + "' where DIASEMANA=3 AND NUM_TARIFA=" + tariffNumber);
        Database.executeUpdate("update tarifas_horas set ACTIVA=" + (thursdayCheck.isChecked() ? "1" : "0") + ",HORADESDE='" + sqlText(thursdayFromEdit.getText().toString()) + "',HORAHASTA='" + sqlText(thursdayToEdit.getText().toString()) + "',ZONAS='" + sqlText(thursdayZonesEdit.getText().toString()) + "' where DIASEMANA=4 AND NUM_TARIFA=" + tariffNumber);
        Database.executeUpdate("update tarifas_horas set ACTIVA=" + (fridayCheck.isChecked() ? "1" : "0") + ",HORADESDE='" + sqlText(fridayFromEdit.getText().toString()) + "',HORAHASTA='" + sqlText(fridayToEdit.getText().toString()) + "',ZONAS='" + sqlText(fridayZonesEdit.getText().toString()) + "' where DIASEMANA=5 AND NUM_TARIFA=" + tariffNumber);
        Database.executeUpdate("update tarifas_horas set ACTIVA=" + (saturdayCheck.isChecked() ? "1" : "0") + ",HORADESDE='" + sqlText(saturdayFromEdit.getText().toString()) + "',HORAHASTA='" + sqlText(saturdayToEdit.getText().toString()) + "',ZONAS='" + sqlText(saturdayZonesEdit.getText().toString()) + "' where DIASEMANA=6 AND NUM_TARIFA=" + tariffNumber);
        // Sunday is written as DIASEMANA=7, the same value loadHours reads for it.
        Database.executeUpdate("update tarifas_horas set ACTIVA=" + (sundayCheck.isChecked() ? "1" : "0") + ",HORADESDE='" + sqlText(sundayFromEdit.getText().toString()) + "',HORAHASTA='" + sqlText(sundayToEdit.getText().toString()) + "',ZONAS='" + sqlText(sundayZonesEdit.getText().toString()) + "' where DIASEMANA=7 AND NUM_TARIFA=" + tariffNumber);
    }

    //---------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        // The theme colours are taken from Database before the layout is built; primaryColor,
        // secondaryColor and accentColor feed the styling further down.
        themeColorLight = Database.colorLightGray;
        primaryColor = Database.colorMidGray;
        themeColorDark = Database.colorWhite;
        secondaryColor = Database.colorTextGray;
        accentColor = Database.colorBorderGray;
        themeColorMuted = Database.colorBlackText;

        // The layout must be set before the findViewById calls below, or each lookup returns null
        // and the first setOnClickListener fails.
        setContentView(R.layout.fnomtarifas);
        database = new Database(this);
        hoursScrollView = (ScrollView) findViewById(R.id.SV_TARIFAS_HORARIAS);
        name1Edit = (EditText) findViewById(R.id.ET_NOMBRE1);
        name2Edit = (EditText) findViewById(R.id.ET_NOMBRE2);
        name3Edit = (EditText) findViewById(R.id.ET_NOMBRE3);
        name4Edit = (EditText) findViewById(R.id.ET_NOMBRE4);
        name5Edit = (EditText) findViewById(R.id.ET_NOMBRE5);
        // Each day repeats the same pattern: checkbox, from, to and zones fields, then an all-day
        // button whose listener is a different class for each day, each built with this activity.
        mondayCheck = (CheckBox) findViewById(R.id.CHK_LUNES);
        mondayFromEdit = (EditText) findViewById(R.id.ET_DESDE_LUNES);
        mondayToEdit = (EditText) findViewById(R.id.ET_HASTA_LUNES);
        mondayZonesEdit = (EditText) findViewById(R.id.ET_ZONAS_LUNES);
        mondayAllDayButton = (Button) findViewById(R.id.BT_TODOELDIA_LUNES);
        mondayAllDayButton.setOnClickListener(new ResetTimeListener(this));
        tuesdayCheck = (CheckBox) findViewById(R.id.CHK_MARTES);
        tuesdayFromEdit = (EditText) findViewById(R.id.ET_DESDE_MARTES);
        tuesdayToEdit = (EditText) findViewById(R.id.ET_HASTA_MARTES);
        tuesdayZonesEdit = (EditText) findViewById(R.id.ET_ZONAS_MARTES);
        tuesdayAllDayButton = (Button) findViewById(R.id.BT_TODOELDIA_MARTES);
        tuesdayAllDayButton.setOnClickListener(new NomTarifasResetTimesListener(this));
        wednesdayCheck = (CheckBox) findViewById(R.id.CHK_MIERCOLES);
        wednesdayFromEdit = (EditText) findViewById(R.id.ET_DESDE_MIERCOLES);
        wednesdayToEdit = (EditText) findViewById(R.id.ET_HASTA_MIERCOLES);
        wednesdayZonesEdit = (EditText) findViewById(R.id.ET_ZONAS_MIERCOLES);
        wednesdayAllDayButton = (Button) findViewById(R.id.BT_TODOELDIA_MIERCOLES);
        wednesdayAllDayButton.setOnClickListener(new NomtarifasHorarioListener(this));
        thursdayCheck = (CheckBox) findViewById(R.id.CHK_JUEVES);
        thursdayFromEdit = (EditText) findViewById(R.id.ET_DESDE_JUEVES);
        thursdayToEdit = (EditText) findViewById(R.id.ET_HASTA_JUEVES);
        thursdayZonesEdit = (EditText) findViewById(R.id.ET_ZONAS_JUEVES);
        thursdayAllDayButton = (Button) findViewById(R.id.BT_TODOELDIA_JUEVES);
        thursdayAllDayButton.setOnClickListener(new ResetTimesClickListener(this));
        fridayCheck = (CheckBox) findViewById(R.id.CHK_VIERNES);
        fridayFromEdit = (EditText) findViewById(R.id.ET_DESDE_VIERNES);
        fridayToEdit = (EditText) findViewById(R.id.ET_HASTA_VIERNES);
        fridayZonesEdit = (EditText) findViewById(R.id.ET_ZONAS_VIERNES);
        fridayAllDayButton = (Button) findViewById(R.id.BT_TODOELDIA_VIERNES);
        fridayAllDayButton.setOnClickListener(new NomtarifasResetTimesClickListener(this));
        saturdayCheck = (CheckBox) findViewById(R.id.CHK_SABADO);
        saturdayFromEdit = (EditText) findViewById(R.id.ET_DESDE_SABADO);
        saturdayToEdit = (EditText) findViewById(R.id.ET_HASTA_SABADO);
        saturdayZonesEdit = (EditText) findViewById(R.id.ET_ZONAS_SABADO);
        saturdayAllDayButton = (Button) findViewById(R.id.BT_TODOELDIA_SABADO);
        saturdayAllDayButton.setOnClickListener(new TimeRangeResetListener(this));
        sundayCheck = (CheckBox) findViewById(R.id.CHK_DOMINGO);
        sundayFromEdit = (EditText) findViewById(R.id.ET_DESDE_DOMINGO);
        sundayToEdit = (EditText) findViewById(R.id.ET_HASTA_DOMINGO);
        sundayZonesEdit = (EditText) findViewById(R.id.ET_ZONAS_DOMINGO);
        sundayAllDayButton = (Button) findViewById(R.id.BT_TODOELDIA_DOMINGO);
        sundayAllDayButton.setOnClickListener(new TarifasHorasClickListener(this));
        // Runs only after the five name fields are bound, since it writes into them; the schedule
        // is not loaded here, so the day fields keep the layout's values until loadHours runs.
        loadNames();
        closeButton = (Button) findViewById(R.id.button_cerrar);
        closeButton.setOnClickListener(new NomTarifasCloseListener(this));
        conf1Button = (Button) findViewById(R.id.BT_CONF1);
        // Each of the five tariff buttons gets a different listener class, each built with this
        // activity.
        conf1Button.setOnClickListener(new TariffSelectListener2(this));
        conf2Button = (Button) findViewById(R.id.BT_CONF2);
        conf2Button.setOnClickListener(new TarifasClickListener2(this));
        conf3Button = (Button) findViewById(R.id.BT_CONF3);
        conf3Button.setOnClickListener(new SetTariffListener(this));
        conf4Button = (Button) findViewById(R.id.BT_CONF4);
        conf4Button.setOnClickListener(new NomTarifasSelectListener(this));
        conf5Button = (Button) findViewById(R.id.BT_CONF5);
        conf5Button.setOnClickListener(new TariffSelectListener(this));
        saveHoursButton = (Button) findViewById(R.id.BT_GUARDAR_HORARIAS);
        // The save-hours and save listeners are two separate classes, NomtarifasClickListener and
        // NomTarifasClickListener, whose names differ only in letter case.
        saveHoursButton.setOnClickListener(new NomtarifasClickListener(this));
        saveButton = (Button) findViewById(R.id.button_guardar);
        saveButton.setOnClickListener(new NomTarifasClickListener(this));

        // One LayoutParams instance, sized from ScreenMetrics and rounded to whole pixels, is
        // shared by the close, save and save-hours buttons.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                (int) Math.round(ScreenMetrics.buttonWidth),
                (int) Math.round(ScreenMetrics.headerHeight));
        // Integer division halves the margin on all four sides; for example, a buttonMargin of 9
        // gives 4 pixels per side.
        buttonParams.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);
        closeButton.setLayoutParams(buttonParams);
        // COMPLEX_UNIT_PX makes the rounded base font size a raw pixel count, with no density
        // scaling.
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        saveButton.setLayoutParams(buttonParams);
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        saveHoursButton.setLayoutParams(buttonParams);
        saveHoursButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));

        // The first child of the content frame is the root view inflated from fnomtarifas, and the
        // whole tree under it is passed to styleTree with primaryColor and accentColor.
        ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        AppUtils.styleTree(root, true, primaryColor, accentColor);

        // Only when inList finds the buttonType value in this comma-separated list do the buttons
        // get drawn backgrounds: both save buttons use colorBotonGuardar with white, and the
        // tariff buttons use primaryColor with secondaryColor.
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
            saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonGuardar), Color.WHITE, null, null));
            saveHoursButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonGuardar), Color.WHITE, null, null));
            conf1Button.setBackgroundDrawable(ButtonDrawables.createFitDrawable(primaryColor, secondaryColor, null, null));
            conf2Button.setBackgroundDrawable(ButtonDrawables.createFitDrawable(primaryColor, secondaryColor, null, null));
            conf3Button.setBackgroundDrawable(ButtonDrawables.createFitDrawable(primaryColor, secondaryColor, null, null));
            conf4Button.setBackgroundDrawable(ButtonDrawables.createFitDrawable(primaryColor, secondaryColor, null, null));
            conf5Button.setBackgroundDrawable(ButtonDrawables.createFitDrawable(primaryColor, secondaryColor, null, null));
        }

        ((LinearLayout) findViewById(R.id.LinearLayout05)).setBackgroundColor(primaryColor);
        ((TextView) findViewById(R.id.TextView01)).setBackgroundColor(primaryColor);

        // White save text is set for every button type, on top of whichever background was chosen
        // above.
        saveButton.setTextColor(Color.WHITE);
        saveHoursButton.setTextColor(Color.WHITE);

        // Without hourly tariffs, the five tariff buttons are removed from the layout.
        if (!AppParamDefinitions.hourlyTariffs.isEnabled()) {
            conf1Button.setVisibility(Button.GONE);
            conf2Button.setVisibility(Button.GONE);
            conf3Button.setVisibility(Button.GONE);
            conf4Button.setVisibility(Button.GONE);
            conf5Button.setVisibility(Button.GONE);
        }

        // primaryColor + "" passes the colour as its decimal text, which is negative for an opaque
        // colour because the alpha byte sets the sign bit.
        AppUtils.colorView((TextView) findViewById(R.id.TextView01), primaryColor + "");
        AppUtils.colorView((LinearLayout) findViewById(R.id.LinearLayout05), primaryColor + "");

        // The loomis flag hides the tariff buttons and the schedule area and gives the save button
        // a verde_loomis background; it runs after the hourlyTariffs check and the earlier save
        // background, so it overrides both.
        if (AppFlags.loomis) {
            conf1Button.setVisibility(Button.GONE);
            conf2Button.setVisibility(Button.GONE);
            conf3Button.setVisibility(Button.GONE);
            conf4Button.setVisibility(Button.GONE);
            conf5Button.setVisibility(Button.GONE);
            hoursScrollView.setVisibility(ScrollView.GONE);
            saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_loomis), Color.WHITE, null, null));
        }
        // This runs last, so when both flags are set the easypos colour replaces the loomis one on
        // the save button.
        if (pendientes.easyposMode) {
            saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_easypos), Color.WHITE, null, null));
        }
    }
}
