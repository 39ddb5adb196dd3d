/*
 * Provides an Android screen for editing one row of the ivas table, where the row is picked by the
 * "id_iva" intent extra. onCreate fills the spinners from the parallel code and label arrays and
 * lists the other rows in a second spinner. It then calls loadVat to fill the widgets and stores
 * each tracked widget's value in its view tag as a baseline. saveVat checks the input, uses
 * hasChanges to compare the widgets with those tags, writes the row, moves articles when the code
 * changed, and refreshes the tags. The assign button leads through assignArticles to a
 * confirmation, which then runs reassignArticles to move this code's articles to the chosen code.
 */
package com.bratatix.tpvand2;

import app.drawable.ButtonDrawables;
import app.model.AppParamDefinitions;
import app.model.ParameterValue;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.ui2.SqlUtils;
import app.ui2.Dialogs;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import util.IntParser;

import ui.adapter.VatItem;
import ui.adapter.VatItemAdapter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class iva extends Activity {

    boolean dirty = false;
    /**
     * The colors are static, so every instance of this screen shares them; onCreate sets them
     * before any view is styled.
     */
    private static int colorPrimary;
    private static int colorBackground;
    private static int colorAccent;
    private static int colorSecondary;
    private static int colorText;
    private static int colorHighlight;
    /**
     * Assigned in onCreate, but every query and update in this class goes through the static
     * Database methods instead.
     */
    private static Database database;
    /**
     * Holds the text of the last caught exception from loadVat or saveVat; each time it is set, it
     * is also passed to Logger2.log.
     */
    private String errorMessage;
    /**
     * The row key from the intent extra; every query quotes it with SqlUtils.quoteString and uses
     * it to select or exclude this row.
     */
    private String vatId;
    private EditText descriptionField;
    private EditText codeField;
    private EditText typeField;
    private EditText surchargeField;
    private View epigrafeLayout;
    private EditText epigrafeField;
    private View surchargeLayout;
    private CheckBox surchargeCheckBox;
    CheckBox exemptCheckBox;
    CheckBox nonSubjectCheckBox;
    Spinner exemptSpinner;
    Spinner nonSubjectSpinner;
    private Spinner otherVatSpinner;
    private Spinner taxTypeSpinner;

    /**
     * Parallel to exemptionLabels: spinner position i shows label i and is saved as code i. Index
     * 0 is the empty "none chosen" entry, which saveVat rejects while the exempt box is checked.
     */
    private String[] exemptionCodes = {"", "E1", "E2", "E3", "E4", "E5", "E6"};
    private String[] exemptionLabels = {"", "E1 - Exenta por el artículo 20 de la Norma del IVA.", "E2 - Exenta por el artículo 21 de la Norma del IVA.", "E3 - Exenta por el artículo 22 de la Norma del IVA.", "E4 - Exenta por el artículo 23 y 24 de la Norma del IVA.", "E5 - Exenta por el artículo 25 de la Norma del IVA.", "E6 - Exenta por otra causa."};
    /**
     * Parallel to nonSubjectLabels in the same way, with the empty entry at index 0 meaning none
     * chosen.
     */
    private String[] nonSubjectCodes = {"", "N1", "N2"};
    private String[] nonSubjectLabels = {"", "N1 - No sujeta - No sujeción artículo 7, 14, otros", "N2 - No sujeta - Operaciones no sujetas en el TAI por reglas de\u00a0localización"};
    /**
     * Parallel to taxTypeLabels, but with no empty entry, so a row whose stored tax type matches
     * none of these codes shows and saves position 0, which is "01".
     */
    public String[] taxTypeCodes = new String[]{"01", "02", "03", "05"};
    public String[] taxTypeLabels = new String[]{"Impuesto sobre el Valor Añadido (IVA)", "Impuesto sobre la Producción, los Servicios y la Importación (IPSI) de Ceuta y Melilla", "Impuesto General Indirecto Canario (IGIC)", "Otros"};

    /**
     * Copies the columns of the row with ID vatId into the widgets. If no row matches, the widgets
     * keep the defaults onCreate gave them. Any exception is caught, stored in errorMessage and
     * logged, and the screen still opens with whatever was filled before the failure.
     */
    private void loadVat() {
        String sql = "SELECT * from ivas where ID=" + SqlUtils.quoteString(this.vatId);
        try {
            ResultSet rs = Database.query(sql);

            if (rs.next()) {
                this.descriptionField.setText(rs.getString("DESCRIPCIO"));
                this.codeField.setText(rs.getString("CODIGO"));
                this.typeField.setText(rs.getString("TIPO"));
                this.surchargeField.setText(rs.getString("REC"));
                this.epigrafeField.setText(rs.getString("tbai_epigrafe"));
                // Flag columns are read as integers, and any nonzero value checks the box.
                surchargeCheckBox.setChecked(rs.getInt("regimen_recargo_equivalencia") != 0);
                this.exemptCheckBox.setChecked(rs.getInt("exenta") != 0);
                this.nonSubjectCheckBox.setChecked(rs.getInt("nosujeta") != 0);
                // onCreate attaches the checkbox listeners only after loadVat, so setChecked above
                // fires none of them. These two lines apply by hand the rule that each code
                // spinner is usable only while its box is checked.
                exemptSpinner.setEnabled(exemptCheckBox.isChecked());
                nonSubjectSpinner.setEnabled(nonSubjectCheckBox.isChecked());
                // Maps the stored code back to a spinner position. A result below zero, such as a
                // code absent from the array, leaves the spinner where onCreate put it.
                int selected = AppUtils.indexOf(exemptionCodes, rs.getString("tipo_exencion"));
                if (selected >= 0) {
                    exemptSpinner.setSelection(selected);
                    // onCreate overwrites this tag with the baseline after loadVat returns.
                    exemptSpinner.setTag(selected);
                }
                selected = AppUtils.indexOf(nonSubjectCodes, rs.getString("tipo_nosujecion"));
                if (selected >= 0) {
                    nonSubjectSpinner.setSelection(selected);
                    nonSubjectSpinner.setTag(selected);
                }
                selected = AppUtils.indexOf(taxTypeCodes, rs.getString("tipo_impuesto"));
                if (selected >= 0) {
                    taxTypeSpinner.setSelection(selected);
                    taxTypeSpinner.setTag(selected);
                }
            }
            rs.close();
            return;
        } catch (Exception exception) {
            this.errorMessage = exception.toString();
            Logger2.log("3334cdd " + this.errorMessage);
            return;
        }
    }

    /**
     * Runs from the assign button. It refuses while the placeholder is selected. Otherwise it
     * hands reassignArticles to Dialogs.confirm as the action, with a question that names both
     * descriptions.
     */
    final void assignArticles() {
        // "-111" marks the empty placeholder entry of the spinner
        if (((VatItem) otherVatSpinner.getSelectedItem()).getCode().equals("-111")) {
            Dialogs.showWarning("Debe seleccionar un IVA al que asignar los artículos del IVA de la ficha actual.");
        } else {
            Dialogs.confirm(this, "¿Está seguro que desea hacer que todos los artículos con el IVA: \"" + descriptionField.getText().toString() + "\" pasen a tener el IVA: \"" + ((VatItem) otherVatSpinner.getSelectedItem()).getDescription() + "\"?", this::reassignArticles);
        }
    }

    /**
     * Returns true if any tracked widget differs from the baseline in its tag. For example, a code
     * tag "21" with text "21" and a type tag "21" with text "10" gives true. Description, epigrafe
     * and the surcharge-regime box are not compared, so edits to only those count as no change.
     * The tags must already be set, which onCreate does; a missing tag would fail on equals or on
     * the cast.
     */
    private boolean hasChanges () {
        return !this.codeField.getTag().equals(this.codeField.getText().toString()) || !this.typeField.getTag().equals(this.typeField.getText().toString()) || !this.surchargeField.getTag().equals(this.surchargeField.getText().toString()) || ((Boolean) this.exemptCheckBox.getTag()).booleanValue() != this.exemptCheckBox.isChecked() || ((Boolean) this.nonSubjectCheckBox.getTag()).booleanValue() != this.nonSubjectCheckBox.isChecked() || ((Integer) this.exemptSpinner.getTag()).intValue() != this.exemptSpinner.getSelectedItemPosition() || ((Integer) this.nonSubjectSpinner.getTag()).intValue() != this.nonSubjectSpinner.getSelectedItemPosition() || ((Integer) this.taxTypeSpinner.getTag()).intValue() != this.taxTypeSpinner.getSelectedItemPosition();
    }

    /**
     * Checks the input in order and returns at the first rule broken, showing a warning. It then
     * writes every field of the row with vatId. If the code changed, it moves the articles from
     * the old code to the new one. Last, it resets the tags so hasChanges compares against what
     * was just saved.
     */
    final void saveVat() {
        int uncheckedValue = 0;
        if (this.codeField.getText().toString().equals("")) {
            Dialogs.showWarning("El código debe estar relleno.");
        } else {
            String epigrafe = this.epigrafeField.getText().toString().trim();
            // Looks for another row, excluding this id, that already uses the typed code, so two
            // rows never share a CODIGO through this screen.
            ResultSet rs = Database.query("SELECT * from ivas where id <> " + SqlUtils.quoteString(this.vatId) + " AND CODIGO=" + SqlUtils.quoteString(this.codeField.getText().toString()) + " limit 1");
            try {
                if (rs.next() && !this.codeField.getText().toString().equals("")) {
                    Dialogs.showWarning("No se pudo guardar el IVA porque el código " + this.codeField.getText().toString() + " ya está en uso por otro IVA.");
                    return;
                }
            } catch (SQLException e) {
                // A query failure here is rethrown unchecked, so it is not caught by the handlers
                // further down.
                throw new RuntimeException(e);
            }
            String cleanEpigrafe = "";
            if (epigrafe.length() > 0) {
                // The text is parsed to an int and printed back, so leading zeros are dropped. For
                // example, "012345" becomes "12345" with 5 characters and is then cleared, while
                // "123456" is kept. If parsing falls back to the default 0, the result "0" has
                // length 1 and is cleared.
                cleanEpigrafe = "" + IntParser.parseInt(epigrafe, 0);
                // An epigrafe that does not end up 6 or 7 characters long is stored as empty. The
                // warning appears only under the same NorneRex condition that shows the field in
                // onCreate, so keep the two conditions matching.
                if (cleanEpigrafe.length() < 6 || cleanEpigrafe.length() > 7) {
                    cleanEpigrafe = "";
                    if (AppParamDefinitions.norneRexActive.isEditable() && AppParamDefinitions.norneRexTerritory.getValue().toUpperCase().contains("BIZKAIA") && AppParamDefinitions.norneRexLroeModel.getIntParsed() == 140) {
                        Dialogs.showWarning("Epigrafe incorrecto, debe tener entre 6 y 7 digitos numéricos. Rellene correctamente el epigrafe en las opciones de NorneRex o en los tipos de IVA.");
                    }
                }
            }
            // When either the exempt or the non-subject box is checked, both the rate and the
            // surcharge must parse to zero. For example, exempt checked with type "21" stops the
            // save here.
            if (!(!this.exemptCheckBox.isChecked() && !this.nonSubjectCheckBox.isChecked()) && (IntParser.parseDouble(this.typeField.getText().toString()) != 0.0 || IntParser.parseDouble(this.surchargeField.getText().toString()) != 0.0)) {
                Dialogs.showWarning("Si selecciona EXENTO o NO SUJETO, debe indicar tipo de IVA cero y recargo de equivalencia cero.");
                return;
            }
            // Position 0 is the empty entry, so a checked box with no reason chosen blocks the
            // save.
            if (this.exemptCheckBox.isChecked() && this.exemptSpinner.getSelectedItemPosition() == 0) {
                Dialogs.showWarning("Ha seleccionado EXENTO, debe seleccionar un tipo de exención.");
            } else if (this.nonSubjectCheckBox.isChecked() && this.nonSubjectSpinner.getSelectedItemPosition() == 0) {
                Dialogs.showWarning("Ha seleccionado NO SUJETO, debe seleccionar un tipo de no sujeción.");
            } else if (this.exemptCheckBox.isChecked() && this.exemptSpinner.getSelectedItemPosition() == 0) {
                Dialogs.showWarning("Ha seleccionado EXENTO, debe seleccionar un tipo de exención.");
            } else {
                // These default to empty strings. If reading a code by position throws, the error
                // is logged and the save goes on with the empty values. The codes are taken from
                // the spinner positions whatever the checkboxes say.
                String exemptionCode = "";
                String nonSubjectCode = "";
                String taxType = "";
                try {
                    int selected = this.exemptSpinner.getSelectedItemPosition();
                    exemptionCode = exemptionCodes[selected];
                    selected = this.nonSubjectSpinner.getSelectedItemPosition();
                    nonSubjectCode = nonSubjectCodes[selected];
                    selected = this.taxTypeSpinner.getSelectedItemPosition();
                    taxType = taxTypeCodes[selected];
                } catch (Exception e) {
                    this.errorMessage = "Error ssssas" + e.toString();
                    Logger2.log(this.errorMessage);
                }
                // True only when the baseline code is non-null and non-empty, which means the row
                // was loaded with a code.
                boolean hasTag = (this.codeField.getTag() == null || this.codeField.getTag().equals("")) ? false : true;
                // Only the description may change once the VAT code is used in sales or open accounts
                if (hasChanges() && hasTag) {
                    // Checks p2011997 for any row whose tiva equals the saved code from the tag,
                    // not the typed text. One hit blocks every tracked change.
                    rs = Database.query("SELECT 1 from p2011997 p2 WHERE p2.tiva = " + SqlUtils.quoteString(String.valueOf(this.codeField.getTag())) + " limit 1");
                    try {
                        if (rs.next()) {
                            Dialogs.showWarning("Sólo se puede modificar el nombre del IVA, puesto que, o bien se han realizado ventas, o existen cuentas abiertas con dicho IVA.");
                            return;
                        }
                    } catch (SQLException e) {
                        throw new RuntimeException(e);
                    }
                }
                try {
                    // Writes all columns in one statement. The flags are written as the quoted
                    // strings '1' or '0', and tbai_epigrafe gets the cleaned value, which can be
                    // empty.
                    Database.executeUpdate("UPDATE ivas set DESCRIPCIO=" + SqlUtils.quoteString(this.descriptionField.getText().toString()) + ",CODIGO=" + SqlUtils.quoteString(this.codeField.getText().toString()) + ",REC=" + SqlUtils.quoteString(this.surchargeField.getText().toString()) + ", tbai_epigrafe=" + SqlUtils.quoteString(cleanEpigrafe) + ", regimen_recargo_equivalencia='" + (this.surchargeCheckBox.isChecked() ? 1 : 0) + "', exenta='" + (this.exemptCheckBox.isChecked() ? 1 : 0) + "', nosujeta='" + (this.nonSubjectCheckBox.isChecked() ? 1 : uncheckedValue) + "', tipo_exencion = " + SqlUtils.quoteString(exemptionCode) + ", tipo_nosujecion = " + SqlUtils.quoteString(nonSubjectCode) + ", tipo_impuesto = " + SqlUtils.quoteString(taxType) + ", TIPO=" + SqlUtils.quoteString(this.typeField.getText().toString()) + "  WHERE ID=" + SqlUtils.quoteString(this.vatId));
                    AppUtils.dataChanged = true;
                    // When the code changes, move all articles from the old code to the new one
                    if (!(this.codeField.getText().toString().equals(this.codeField.getTag()) || this.codeField.getTag().equals(""))) {
                        Database.executeUpdate("UPDATE at011997 set TIVA = " + SqlUtils.quoteString(this.codeField.getText().toString()) + " WHERE TIVA = " + SqlUtils.quoteString(String.valueOf(this.codeField.getTag())));
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("ASIGNADO EL IVA CON CÓDIGO ");
                        stringBuilder.append(this.codeField.getText().toString());
                        stringBuilder.append(" A TODOS LOS ARTÍCULOS QUE TENÍAN EL IVA CON CÓDIGO ");
                        stringBuilder.append(this.codeField.getTag());
                        AppUtils.logEvent("ASIG_IVA", stringBuilder.toString(), "POR MODIFICICACIÓN DEL CÓDIGO Y PULSAR GUARDAR.", "APP TPV ANDROID FICHA IVA", 0, 0.0, 0, true, "");
                    }
                    // Refreshing the baseline only after the writes succeed keeps hasChanges false
                    // on an untouched screen. It also stops a second save from moving the articles
                    // again.
                    this.codeField.setTag(this.codeField.getText().toString());
                    this.typeField.setTag(this.typeField.getText().toString());
                    this.surchargeField.setTag(this.surchargeField.getText().toString());
                    this.exemptCheckBox.setTag(this.exemptCheckBox.isChecked());
                    this.nonSubjectCheckBox.setTag(this.nonSubjectCheckBox.isChecked());
                    this.exemptSpinner.setTag(this.exemptSpinner.getSelectedItemPosition());
                    this.nonSubjectSpinner.setTag(this.nonSubjectSpinner.getSelectedItemPosition());
                    this.taxTypeSpinner.setTag(this.taxTypeSpinner.getSelectedItemPosition());
                } catch (final Exception exception) {
                    this.errorMessage = "Error asas" + exception.toString();
                    Logger2.log(this.errorMessage);
                }
            }
        }
    }

    /**
     * Runs as the confirmation action from assignArticles. The source is the saved code in the
     * tag, not the typed text, so an unsaved edit to the code field does not change which articles
     * move. For example, with tag "21" and "10" selected, articles with TIVA "21" get "10". It
     * logs an ASIG_IVA event, reports success and sets AppUtils.dataChanged.
     */
    private void reassignArticles() {
        Database.executeUpdate("UPDATE at011997 set TIVA = " + SqlUtils.quoteString(((VatItem) otherVatSpinner.getSelectedItem()).getCode()) + " WHERE TIVA = " + SqlUtils.quoteString(String.valueOf(this.codeField.getTag())));
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ASIGNADO EL IVA CON CÓDIGO ");
        stringBuilder.append(((VatItem) otherVatSpinner.getSelectedItem()).getCode());
        stringBuilder.append(" A TODOS LOS ARTÍCULOS QUE TENÍAN EL IVA CON CÓDIGO ");
        stringBuilder.append(this.codeField.getTag());
        AppUtils.logEvent("ASIG_IVA", stringBuilder.toString(), "PULSACIÓN DEL BOTÓN ASIGNAR.", "APP TPV ANDROID FICHA IVA", 0, 0.0, 0, true, "");
        Dialogs.showInfo("La asignación se ha realizado correctamente.");
        AppUtils.dataChanged = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);

        colorPrimary = AppParamDefinitions.mainColor.getInt();
        colorBackground = AppParamDefinitions.secondaryColor.getInt();
        colorAccent = AppParamDefinitions.listColor.getInt();
        colorSecondary = AppParamDefinitions.mainTextColor.getInt();
        colorText = AppParamDefinitions.secondaryTextColor.getInt();
        colorHighlight = AppParamDefinitions.listTextColor.getInt();
        colorPrimary = Database.colorLightGray;
        colorBackground = Database.colorMidGray;
        colorAccent = Database.colorWhite;
        colorSecondary = Database.colorTextGray;
        colorText = Database.colorBorderGray;
        colorHighlight = Database.colorBlackText;

        setContentView(R.layout.fiva);
        // The launching intent must carry extras with "id_iva". getExtras returns null when there
        // are none, and this line would then throw.
        this.vatId = getIntent().getExtras().getString("id_iva");
        database = new Database(this);
        this.typeField = (EditText) findViewById(R.id.ET_TIPO);
        this.surchargeField = (EditText) findViewById(R.id.ET_REC);
        this.descriptionField = (EditText) findViewById(R.id.ET_DESCRIPCIO);
        this.codeField = (EditText) findViewById(R.id.ET_CODIGO);
        this.epigrafeLayout = findViewById(R.id.LY_NORNEREX_EPIGRAFE);
        this.epigrafeField = (EditText) findViewById(R.id.ET_NORNEREX_EPIGRAFE);
        this.surchargeLayout = findViewById(R.id.LY_NORNEREX_REC_EQUIV);
        this.surchargeCheckBox = (CheckBox) findViewById(R.id.CHK_REGIMEN_RECARGO_EQUIVALENCIA);
        this.exemptCheckBox = (CheckBox) findViewById(R.id.CHK_EXENTO);
        this.nonSubjectCheckBox = (CheckBox) findViewById(R.id.CHK_NOSUJETO);
        this.exemptSpinner = (Spinner) findViewById(R.id.combo_TEXENTO);
        this.nonSubjectSpinner = (Spinner) findViewById(R.id.combo_TSUJETO);
        this.otherVatSpinner = (Spinner) findViewById(R.id.combo_OTROSIVAS);
        this.taxTypeSpinner = (Spinner) findViewById(R.id.combo_TIPOIMPUESTO);
        // Labels are added in array order, so spinner positions line up with the indices of
        // exemptionCodes.
        ArrayAdapter<String> exemptAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
        exemptAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.exemptSpinner.setAdapter(exemptAdapter);
        exemptAdapter.add(exemptionLabels[0]);
        exemptAdapter.add(exemptionLabels[1]);
        exemptAdapter.add(exemptionLabels[2]);
        exemptAdapter.add(exemptionLabels[3]);
        exemptAdapter.add(exemptionLabels[4]);
        exemptAdapter.add(exemptionLabels[5]);
        exemptAdapter.add(exemptionLabels[6]);
        this.exemptSpinner.setSelection(0);
        ArrayAdapter<String> nonSubjectAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
        nonSubjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.nonSubjectSpinner.setAdapter(nonSubjectAdapter);
        nonSubjectAdapter.add(nonSubjectLabels[0]);
        nonSubjectAdapter.add(nonSubjectLabels[1]);
        nonSubjectAdapter.add(nonSubjectLabels[2]);
        this.nonSubjectSpinner.setSelection(0);
        // Both code spinners start disabled; loadVat enables each one whose box the stored row has
        // checked.
        this.nonSubjectSpinner.setEnabled(false);
        this.exemptSpinner.setEnabled(false);
        // The "-111" placeholder with an empty description sits at position 0, so the default
        // selection is the one assignArticles refuses.
        List<VatItem> otherVatCodes = new ArrayList();
        otherVatCodes.add(new VatItem("-111", ""));
        try {
            // Lists every other row as an assignment target. Any failure is swallowed, which can
            // leave only the placeholder.
            ResultSet rs = Database.query("SELECT * FROM IVAS where id <> " + SqlUtils.quoteString(this.vatId));
            while (rs.next()) {
                otherVatCodes.add(new VatItem(rs.getString("CODIGO"), rs.getString("DESCRIPCIO")));
            }
        } catch (Exception e) {
        }
        ArrayAdapter<VatItem> otherVatAdapter = new VatItemAdapter(this, R.layout.simple_spinner_item, otherVatCodes);
        this.otherVatSpinner.setAdapter(otherVatAdapter);
        otherVatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String> taxTypeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
        taxTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Added in the same order as taxTypeCodes, so positions match codes.
        taxTypeAdapter.addAll(new String[]{this.taxTypeLabels[0], this.taxTypeLabels[1], this.taxTypeLabels[2], this.taxTypeLabels[3]});
        this.taxTypeSpinner.setAdapter(taxTypeAdapter);
        // Must run after all the adapters are set, because it selects positions in them. It must
        // also run before the listeners and baseline tags below.
        loadVat();
        // The checkbox listeners and button listeners each receive this activity; the assign and
        // save buttons lead to assignArticles and saveVat.
        this.exemptCheckBox.setOnCheckedChangeListener(new IvaSpinnerToggleListener(this));
        this.nonSubjectCheckBox.setOnCheckedChangeListener(new IvaCheckedChangeListener(this));
        Button closeButton = (Button) findViewById(R.id.button_cerrar);
        closeButton.setOnClickListener(new FinishClickListener7(this));
        Button assignButton = (Button) findViewById(R.id.button_asignar_articulos);
        assignButton.setOnClickListener(new IvaRefreshClickListener(this));
        Button saveButton = (Button) findViewById(R.id.button_guardar);
        saveButton.setOnClickListener(new IvaClickListener(this));
        // Button heights and text sizes come from ScreenMetrics, rounded to whole pixels.
        closeButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((int) Math.round(ScreenMetrics.baseFontSize)));
        assignButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        assignButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((int) Math.round(ScreenMetrics.baseFontSize)));
        saveButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((int) Math.round(ScreenMetrics.baseFontSize)));
        saveButton.setTextColor(colorText);
        AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true, colorBackground, colorText);
        // When AppUtils.inList finds the buttonType value in this list, the save button gets a
        // filled drawable and white text in place of the colorText set just above.
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
            saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonGuardar), Color.WHITE, null, null));
            saveButton.setTextColor(Color.WHITE);
        }
        ((LinearLayout) findViewById(R.id.ly_inferior)).setBackgroundColor(colorBackground);
        ((TextView) findViewById(R.id.TextView01)).setBackgroundColor(colorBackground);
        AppUtils.setBackgroundColor((LinearLayout) findViewById(R.id.LinearLayout01), colorBackground);
        int margin = pendientes.buttonMargin;
        // Half the shared margin is passed for each of the four sides.
        AppUtils.sizeButtons((ViewGroup) findViewById(R.id.ly_inferior), (int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight), (int) Math.round(ScreenMetrics.baseFontSize), true, margin / 2, margin / 2, margin / 2, margin / 2);
        AppUtils.colorView((TextView) findViewById(R.id.TextView01), "" + colorBackground);
        AppUtils.colorView((LinearLayout) findViewById(R.id.ly_inferior), "" + colorBackground);
        ParameterValue norneRexEnabled = AppParamDefinitions.norneRexActive;
        // The epigrafe field appears only when NorneRex is editable, the province contains
        // "BIZKAIA" and the code is 140.
        if (norneRexEnabled.isEditable() && AppParamDefinitions.norneRexTerritory.getValue().toUpperCase().contains("BIZKAIA") && AppParamDefinitions.norneRexLroeModel.getIntParsed() == 140) {
            this.epigrafeLayout.setVisibility(View.VISIBLE);
        } else {
            this.epigrafeLayout.setVisibility(View.GONE);
        }
        // The surcharge-regime section depends only on norneRexActive being editable. The notice
        // appears only when the regime key is also "51", and both are hidden otherwise.
        if (norneRexEnabled.isEditable()) {
            this.surchargeLayout.setVisibility(View.VISIBLE);
            if (AppParamDefinitions.norneRexVatRegimeKey.getValue().equals("51")) {
                findViewById(R.id.TV_NORNEREX_AVISO_CLAVE_51).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.TV_NORNEREX_AVISO_CLAVE_51).setVisibility(View.GONE);
            }
        } else {
            this.surchargeLayout.setVisibility(View.GONE);
            findViewById(R.id.TV_NORNEREX_AVISO_CLAVE_51).setVisibility(View.GONE);
        }
        // The watchers are added after loadVat, so the loaded text does not reach them.
        this.codeField.addTextChangedListener(new IvaCodeWatcher(this));
        this.typeField.addTextChangedListener(new IvaTypeWatcher(this));
        this.surchargeField.addTextChangedListener(new IvaSurchargeWatcher(this));
        // Tags hold the last saved values, used to detect changes
        this.codeField.setTag(this.codeField.getText().toString());
        this.typeField.setTag(this.typeField.getText().toString());
        this.surchargeField.setTag(this.surchargeField.getText().toString());
        this.exemptCheckBox.setTag(this.exemptCheckBox.isChecked());
        this.nonSubjectCheckBox.setTag(this.nonSubjectCheckBox.isChecked());
        // These run after loadVat, so the baseline equals the stored row and hasChanges is false
        // on an untouched screen. They also replace the spinner tags loadVat set.
        this.exemptSpinner.setTag(this.exemptSpinner.getSelectedItemPosition());
        this.nonSubjectSpinner.setTag(this.nonSubjectSpinner.getSelectedItemPosition());
        this.taxTypeSpinner.setTag(this.taxTypeSpinner.getSelectedItemPosition());
        // Either flag replaces the save button's drawable again, after the buttonType branch. If
        // both are set, the second one is applied last and wins.
        if (AppFlags.loomis) {
            saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_loomis), Color.WHITE, null, null));
        }
        if (pendientes.easyposMode) {
            saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_easypos), Color.WHITE, null, null));
        }
    }
}
