/*
 * Raises the prices of a chosen set of articles in bulk, either by a fixed amount or by a
 * percentage. It covers five pre_vent columns and five pre_comb columns, with optional rounding to
 * a step in euros. onCreate binds every view to a field, fills the rounding spinner and attaches
 * the listeners. After that, the radio, checkbox and clear-button handlers only change visibility
 * or field text. The OK button goes through a confirmation to applyAndDismiss, which builds the
 * SET clause from the current inputs and the WHERE clause from selectedIds. It sends the combined
 * UPDATE statements to Database.executeUpdate, runs onDone and closes the dialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import app.migration.ViewStyler;
import app.ui2.Dialogs;

import com.bratatix.tpvand2.Database;
import com.bratatix.winex_pda3.R;

import java.util.ArrayList;

/**
 * Keeps each input, row and toggle as a field so onCreate can bind them once and the other methods
 * can read or change them. All view fields stay null until onCreate has run.
 */
public class IncrementDialog extends Dialog {

    /**
     * The label selected here sets the rounding step in applyIncrement. It is bound in onCreate
     * and filled from the redondeos_arrays resource.
     */
    private Spinner roundingSpinner;
    /**
     * Amount added to all five pre_vent columns when the all-tariffs checkbox is on and the gross
     * radio is selected. It is parsed with Double.parseDouble.
     */
    EditText allGrossInput;
    /**
     * Percentage applied to every pre_vent column in all-tariffs percent mode. It is parsed as a
     * double, so decimals are accepted here, unlike in the per-tariff percent fields.
     */
    EditText percentAllInput;
    /**
     * Amount added to all five pre_comb columns in the same all-tariffs gross mode.
     */
    EditText grossAllCombinedInput;
    /**
     * Percentage applied to every pre_comb column in all-tariffs percent mode, also parsed as a
     * double.
     */
    EditText percentAllCombinedInput;
    /**
     * Container of the all-tariffs rows. updateTariffMode shows it in place of
     * individualTariffsLayout while the checkbox is checked.
     */
    LinearLayout allTariffsLayout;
    /**
     * Container of the per-tariff rows, visible only while the all-tariffs checkbox is unchecked.
     */
    LinearLayout individualTariffsLayout;
    /**
     * Gross per-tariff rows: showGrossRows makes them visible and showPercentRows hides them.
     */
    LinearLayout grossT1Layout;
    LinearLayout grossT2Layout;
    LinearLayout grossT3Layout;
    LinearLayout grossT4Layout;
    LinearLayout grossT5Layout;
    /**
     * Combined gross per-tariff rows, toggled together with the gross rows above.
     */
    LinearLayout grossCombT1Layout;
    LinearLayout grossCombT2Layout;
    LinearLayout grossCombT3Layout;
    LinearLayout grossCombT4Layout;
    LinearLayout grossCombT5Layout;
    /**
     * Per-tariff percent rows, toggled the opposite way to the gross rows.
     */
    LinearLayout percentT1Layout;
    LinearLayout percentT2Layout;
    LinearLayout percentT3Layout;
    LinearLayout percentT4Row;
    LinearLayout percentT5Row;
    /**
     * Combined per-tariff percent rows, shown and hidden together with the percent rows above.
     */
    LinearLayout percentCombT1Row;
    LinearLayout percentCombT2Row;
    LinearLayout percentCombT3Row;
    LinearLayout percentCombT4Row;
    LinearLayout percentCombT5Row;
    /**
     * The four all-tariffs rows. showGrossRows and showPercentRows switch between the gross pair
     * and the percent pair.
     */
    LinearLayout grossAllLayout;
    LinearLayout grossAllCombinedLayout;
    LinearLayout percentAllLayout;
    LinearLayout percentAllCombinedLayout;
    /**
     * Gross amounts for pre_vent to pre_vent5. They are read only when the checkbox is off and the
     * gross radio is selected.
     */
    EditText grossT1Input;
    EditText grossT2Input;
    EditText grossT3Input;
    EditText grossT4Input;
    EditText grossT5Input;
    /**
     * Gross amounts for pre_comb to pre_comb5, read in the same case as the fields above.
     */
    EditText grossCombT1Input;
    EditText grossCombT2Input;
    EditText grossCombT3Input;
    EditText grossCombT4Input;
    EditText grossCombT5Input;
    /**
     * Percentages for pre_vent to pre_vent5, parsed with Integer.parseInt. Text such as 2.5 throws
     * NumberFormatException, which is why the clear buttons write 0 here and not 0.0.
     */
    EditText percentT1Input;
    EditText percentT2Input;
    EditText percentT3Input;
    EditText percentT4Input;
    EditText percentT5Input;
    /**
     * Percentages for pre_comb to pre_comb5, parsed as whole numbers in the same way.
     */
    EditText percentCombT1Input;
    EditText percentCombT2Input;
    EditText percentCombT3Input;
    EditText percentCombT4Input;
    EditText percentCombT5Input;
    /**
     * Selects between adding a fixed amount and applying a percentage. applyIncrement tests
     * grossRadio first.
     */
    RadioButton grossRadio;
    RadioButton percentRadio;
    /**
     * Selects between the single all-tariffs inputs and the ten per-tariff inputs. The choice
     * drives both what is visible and which fields feed the query.
     */
    CheckBox allTariffsCheckBox;
    /**
     * When checked, applyIncrement also updates fracciones and fracc_puntosventa, matching rows on
     * ID_ART instead of id.
     */
    CheckBox fractionsCheckBox;
    /**
     * Article ids that build the WHERE id IN list and the count in the confirmation message. The
     * list reference is stored as passed, not copied, so changes made by the caller before OK
     * affect both.
     */
    private ArrayList<Integer> selectedIds;
    /**
     * Optional callback run after the update batch has been handed to the database. It is skipped
     * when null.
     */
    Runnable onDone;
    /**
     * Only stores the callback and the ids. The layout and every view field are bound later, in
     * onCreate.
     */
    public IncrementDialog(Context context, Runnable onDone, ArrayList<Integer> selectedIds) {
        super(context);
        this.onDone = onDone;
        this.selectedIds = selectedIds;
    }
    /**
     * Builds a SET clause from the mode, the tariff choice and the rounding step, and a WHERE
     * clause from selectedIds. It joins one UPDATE per table into a single string, executes it and
     * then runs onDone. A field that fails to parse throws before Database.executeUpdate is
     * reached, so nothing is written in that case.
     */
    private void applyIncrement(){//aplicar incremento tras pulsar el botón
        String updateQuery = "";
        // Reads the visible label. The comparisons below match it against exact Spanish strings,
        // so the entries of redondeos_arrays must be spelled identically for a step to be chosen.
        String rounding = roundingSpinner.getSelectedItem().toString();
        String SQLwhere = "";
        // Rounding step in euros. It keeps its initial 0 on the No redondear branch, where it is
        // never used.
        double roundingDecimal = 0;

        // Each rounding branch uses the pattern ROUND((value + increase)/step)*step, which moves
        // the new price to the nearest multiple of the step. For pre_vent 2.37, an amount of 0.5
        // and a step of 0.05: 2.87/0.05 = 57.4, ROUND gives 57, and 57 × 0.05 = 2.85.
        if (!rounding.equals("No redondear")) {
            if (rounding.equals("1 Céntimo")) roundingDecimal = 0.01;
            else if (rounding.equals("5 Céntimos")) roundingDecimal = 0.05;
            else if (rounding.equals("10 Céntimos")) roundingDecimal = 0.10;
            else if (rounding.equals("50 Céntimos")) roundingDecimal = 0.50;
            else if (rounding.equals("1 Euro")) roundingDecimal = 1.0;

            // Gross mode with rounding: the fixed amount is added to the column before the
            // division by the step.
            if (grossRadio.isChecked()) {
                if (allTariffsCheckBox.isChecked()) {

                    // One amount serves all pre_vent columns and another serves all pre_comb
                    // columns. An empty or non-numeric field makes parseDouble throw
                    // NumberFormatException.
                    Double grossAll = Double.parseDouble(allGrossInput.getText().toString());
                    Double grossCombinedAll = Double.parseDouble(grossAllCombinedInput.getText().toString());

                    // All ten columns are wrapped in ROUND here, even when an amount is 0. A zero
                    // amount therefore still moves existing prices onto the step grid.
                    updateQuery = "SET pre_vent = ROUND((pre_vent+" + grossAll + ")/"+roundingDecimal+")*"+roundingDecimal+", pre_vent2 =  ROUND((pre_vent2+" + grossAll + ")/"+roundingDecimal+")*"+roundingDecimal+", pre_vent3=ROUND((pre_vent3+" + grossAll + ")/"+roundingDecimal+")*"+roundingDecimal+", pre_vent4=ROUND((pre_vent4+" + grossAll + ")/"+roundingDecimal+")*"+roundingDecimal+", pre_vent5= ROUND((pre_vent5+" + grossAll + ")/"+roundingDecimal+")*"+roundingDecimal+"" +
                            ", pre_comb=ROUND((pre_comb+" + grossCombinedAll + ")/"+roundingDecimal+")*"+roundingDecimal+", pre_comb2=ROUND((pre_comb2+ " + grossCombinedAll + ")/"+roundingDecimal+")*"+roundingDecimal+", pre_comb3=ROUND((pre_comb3+" + grossCombinedAll + ")/"+roundingDecimal+")*"+roundingDecimal+", pre_comb4=ROUND((pre_comb4+" + grossCombinedAll + ")/"+roundingDecimal+")*"+roundingDecimal+", pre_comb5=ROUND((pre_comb5+" + grossCombinedAll + ")/"+roundingDecimal+")*"+roundingDecimal+" ";
                } else {
                    // Ten separate amounts, one per column, read in the same order as the columns
                    // in the SET clause below.
                    Double grossT1 = Double.parseDouble(grossT1Input.getText().toString());
                    Double grossT2 = Double.parseDouble(grossT2Input.getText().toString());
                    Double grossT3 = Double.parseDouble(grossT3Input.getText().toString());
                    Double grossT4 = Double.parseDouble(grossT4Input.getText().toString());
                    Double grossT5 = Double.parseDouble(grossT5Input.getText().toString());
                    Double grossCombT1 = Double.parseDouble(grossCombT1Input.getText().toString());
                    Double grossCombT2 = Double.parseDouble(grossCombT2Input.getText().toString());
                    Double grossCombT3 = Double.parseDouble(grossCombT3Input.getText().toString());
                    Double grossCombT4 = Double.parseDouble(grossCombT4Input.getText().toString());
                    Double grossCombT5 = Double.parseDouble(grossCombT5Input.getText().toString());

                    // A prefix becomes ROUND only when its amount is non-zero. With an empty
                    // prefix the expression is just ((pre_vent+0.0)/step)*step, which keeps the
                    // current price instead of moving it to the grid. For example, 2.37 with a
                    // step of 0.05 stays 2.37 rather than becoming 2.35.
                    String roundT1 = "";
                    if (grossT1 != 0) roundT1 = "ROUND";
                    String roundT2 = "";
                    if (grossT2 != 0) roundT2 = "ROUND";
                    String roundT3 = "";
                    if (grossT3 != 0) roundT3 = "ROUND";
                    String roundT4 = "";
                    if (grossT4 != 0) roundT4 = "ROUND";
                    String roundT5 = "";
                    if (grossT5 != 0) roundT5 = "ROUND";
                    String roundCombT1 = "";
                    if (grossCombT1 != 0) roundCombT1 = "ROUND";
                    String roundCombT2 = "";
                    if (grossCombT1 != 0) roundCombT1 = "ROUND";
                    if (grossCombT2 != 0) roundCombT2 = "ROUND";
                    String roundCombT3 = "";
                    if (grossCombT3 != 0) roundCombT3 = "ROUND";
                    String roundCombT4 = "";
                    if (grossCombT4 != 0) roundCombT4 = "ROUND";
                    String roundCombT5 = "";
                    if (grossCombT5 != 0) roundCombT5 = "ROUND";

                    // Puts each prefix in front of its column's parenthesised expression. The
                    // parentheses keep the SQL valid whether the prefix is ROUND or empty.
                    updateQuery = "SET pre_vent = "+roundT1+"((pre_vent+" + grossT1 + ")/"+roundingDecimal+")*"+roundingDecimal+", pre_vent2 = "+roundT2+"((pre_vent2+" + grossT2 + ")/"+roundingDecimal+")*"+roundingDecimal+", pre_vent3= "+roundT3+"((pre_vent3+" + grossT3 + ")/"+roundingDecimal+")*"+roundingDecimal+", pre_vent4= "+roundT4+"((pre_vent4+" + grossT4 + ")/"+roundingDecimal+")*"+roundingDecimal+", pre_vent5= "+roundT5+"((pre_vent5+" + grossT5 + ")/"+roundingDecimal+")*"+roundingDecimal+"" +
                            ", pre_comb= "+roundCombT1+"((pre_comb+" + grossCombT1 + ")/"+roundingDecimal+")*"+roundingDecimal+", pre_comb2= "+roundCombT2+"((pre_comb2+ " + grossCombT2 + ")/"+roundingDecimal+")*"+roundingDecimal+", pre_comb3= "+roundCombT3+"((pre_comb3+" + grossCombT3 + ")/"+roundingDecimal+")*"+roundingDecimal+", pre_comb4= "+roundCombT4+"((pre_comb4+" + grossCombT4 + ")/"+roundingDecimal+")*"+roundingDecimal+", pre_comb5= "+roundCombT5+"((pre_comb5+" + grossCombT5 + ")/"+roundingDecimal+")*"+roundingDecimal+" ";
                }
            } else if (percentRadio.isChecked()) {
                // Percent mode with rounding: the increase is value*percent/100, added to the
                // value before the division by the step.
                if (allTariffsCheckBox.isChecked()) {
                    Double PerAll = Double.parseDouble(percentAllInput.getText().toString());
                    Double PerAllCombinadas = Double.parseDouble(percentAllCombinedInput.getText().toString());

                    // For pre_vent 9.99, 10 percent and a step of 0.05: 9.99 + 0.999 = 10.989.
                    // Divided by 0.05 that is 219.78, ROUND gives 220, and 220 × 0.05 = 11.0.
                    updateQuery = "SET pre_vent = ROUND((pre_vent+pre_vent*" + PerAll + "/100)/"+roundingDecimal+")*"+roundingDecimal+", pre_vent2 = ROUND((pre_vent2+pre_vent2*" + PerAll + "/100)/"+roundingDecimal+")*"+roundingDecimal+", pre_vent3=ROUND((pre_vent3+pre_vent3*" + PerAll + "/100)/"+roundingDecimal+")*"+roundingDecimal+", pre_vent4=ROUND((pre_vent4+pre_vent4*" + PerAll + "/100)/"+roundingDecimal+")*"+roundingDecimal+", pre_vent5=ROUND((pre_vent5+pre_vent5*" + PerAll + "/100)/"+roundingDecimal+")*"+roundingDecimal+", " +
                            "pre_comb=ROUND((pre_comb+pre_comb*" + PerAllCombinadas + "/100)/"+roundingDecimal+")*"+roundingDecimal+", pre_comb2=ROUND((pre_comb2 + pre_comb2*" + PerAllCombinadas + "/100)/"+roundingDecimal+")*"+roundingDecimal+", pre_comb3=ROUND((pre_comb3+pre_comb3*" + PerAllCombinadas + "/100)/"+roundingDecimal+")*"+roundingDecimal+",  pre_comb4=ROUND((pre_comb4+pre_comb4*" + PerAllCombinadas + "/100)/"+roundingDecimal+")*"+roundingDecimal+", pre_comb5=ROUND((pre_comb5+pre_comb5*" + PerAllCombinadas + "/100)/"+roundingDecimal+")*"+roundingDecimal+" ";
                } else {
                    // Per-tariff percentages here are whole numbers, because Integer.parseInt
                    // rejects decimal text with a NumberFormatException.
                    Integer percentT1 = Integer.parseInt(percentT1Input.getText().toString());
                    Integer percentT2 = Integer.parseInt(percentT2Input.getText().toString());
                    Integer percentT3 = Integer.parseInt(percentT3Input.getText().toString());
                    Integer percentT4 = Integer.parseInt(percentT4Input.getText().toString());
                    Integer percentT5 = Integer.parseInt(percentT5Input.getText().toString());
                    Integer percentCombT1 = Integer.parseInt(percentCombT1Input.getText().toString());
                    Integer percentCombT2 = Integer.parseInt(percentCombT2Input.getText().toString());
                    Integer percentCombT3 = Integer.parseInt(percentCombT3Input.getText().toString());
                    Integer percentCombT4 = Integer.parseInt(percentCombT4Input.getText().toString());
                    Integer percentCombT5 = Integer.parseInt(percentCombT5Input.getText().toString());

                    // Same rule as in the gross branch: a column whose percentage is 0 gets no
                    // ROUND and keeps its exact value.
                    String roundT1 = "";
                    if (percentT1 != 0) roundT1 = "ROUND";
                    String roundT2 = "";
                    if (percentT2 != 0) roundT2 = "ROUND";
                    String roundT3 = "";
                    if (percentT3 != 0) roundT3 = "ROUND";
                    String roundT4 = "";
                    if (percentT4 != 0) roundT4 = "ROUND";
                    String roundT5 = "";
                    if (percentT5 != 0) roundT5 = "ROUND";
                    String roundCombT1 = "";
                    if (percentCombT1 != 0) roundCombT1 = "ROUND";
                    String roundCombT2 = "";
                    if (percentCombT1 != 0) roundCombT1 = "ROUND";
                    if (percentCombT2 != 0) roundCombT2 = "ROUND";
                    String roundCombT3 = "";
                    if (percentCombT3 != 0) roundCombT3 = "ROUND";
                    String roundCombT4 = "";
                    if (percentCombT4 != 0) roundCombT4 = "ROUND";
                    String roundCombT5 = "";
                    if (percentCombT5 != 0) roundCombT5 = "ROUND";

                    // The Integer values are concatenated as plain digits, so a column reads, for
                    // example, pre_vent+pre_vent*5/100 in the generated SQL.
                    updateQuery = "SET pre_vent = "+roundT1+"((pre_vent+pre_vent*" + percentT1 + "/100)/"+roundingDecimal+")*"+roundingDecimal+", pre_vent2 = "+roundT2+"((pre_vent2+pre_vent2*" + percentT2 + "/100)/"+roundingDecimal+")*"+roundingDecimal+", pre_vent3= "+roundT3+"((pre_vent3+pre_vent3*" + percentT3 + "/100)/"+roundingDecimal+")*"+roundingDecimal+", pre_vent4= "+roundT4+"((pre_vent4+pre_vent4*" + percentT4 + "/100)/"+roundingDecimal+")*"+roundingDecimal+", pre_vent5= "+roundT5+"((pre_vent5+pre_vent5*" + percentT5 + "/100)/"+roundingDecimal+")*"+roundingDecimal+", " +
                            "pre_comb= "+roundCombT1+"((pre_comb+pre_comb*" + percentCombT1 + "/100)/"+roundingDecimal+")*"+roundingDecimal+", pre_comb2= "+roundCombT2+"((pre_comb2 + pre_comb2*" + percentCombT2 + "/100)/"+roundingDecimal+")*"+roundingDecimal+", pre_comb3= "+roundCombT3+"((pre_comb3+pre_comb3*" + percentCombT3 + "/100)/"+roundingDecimal+")*"+roundingDecimal+", pre_comb4= "+roundCombT4+"((pre_comb4+pre_comb4*" + percentCombT4 + "/100)/"+roundingDecimal+")*"+roundingDecimal+", pre_comb5= "+roundCombT5+"((pre_comb5+pre_comb5*" + percentCombT5 + "/100)/"+roundingDecimal+")*"+roundingDecimal+" ";
                }
            }
        }
        else{//Si el mutiplicador de redondeo es 0 (no redondear)
            // Without rounding the expressions are plain updates with no ROUND and no step. This
            // branch mirrors the four cases above.
            if (grossRadio.isChecked()) {//Radiobutton activo
                if (allTariffsCheckBox.isChecked()) {//Checkbox activo (TODAS)
                    //Recoger valores de los inputs
                    Double grossAll = Double.parseDouble(allGrossInput.getText().toString());
                    Double grossCombinedAll = Double.parseDouble(grossAllCombinedInput.getText().toString());
                    //Preparación de la query
                    updateQuery = "SET pre_vent = pre_vent+" + grossAll + ", pre_vent2 = pre_vent2+" + grossAll + ", pre_vent3=pre_vent3+" + grossAll + ", pre_vent4=pre_vent4+" + grossAll + ", pre_vent5=pre_vent5+" + grossAll + ", " +
                            "pre_comb=pre_comb+" + grossCombinedAll + ", pre_comb2=pre_comb2+ " + grossCombinedAll + ", " +
                            "pre_comb3=pre_comb3+" + grossCombinedAll + ", " + "pre_comb4=pre_comb4+" + grossCombinedAll + ", " +
                            "pre_comb5=pre_comb5+" + grossCombinedAll + " ";
                } else {//RadioButton = BRUTO, Checkbox inactivo (SIN SELECCION DE TIRIFAS)
                    //Recoger valores de los inputs
                    Double grossT1 = Double.parseDouble(grossT1Input.getText().toString());
                    Double grossT2 = Double.parseDouble(grossT2Input.getText().toString());
                    Double grossT3 = Double.parseDouble(grossT3Input.getText().toString());
                    Double grossT4 = Double.parseDouble(grossT4Input.getText().toString());
                    Double grossT5 = Double.parseDouble(grossT5Input.getText().toString());
                    Double grossCombT1 = Double.parseDouble(grossCombT1Input.getText().toString());
                    Double grossCombT2 = Double.parseDouble(grossCombT2Input.getText().toString());
                    Double grossCombT3 = Double.parseDouble(grossCombT3Input.getText().toString());
                    Double grossCombT4 = Double.parseDouble(grossCombT4Input.getText().toString());
                    Double grossCombT5 = Double.parseDouble(grossCombT5Input.getText().toString());
                    //Preparación de la query
                    updateQuery = "SET pre_vent = pre_vent+" + grossT1 + ", pre_vent2 = pre_vent2+" + grossT2 + ", pre_vent3=pre_vent3+" + grossT3 + ", pre_vent4=pre_vent4+" + grossT4 + ", pre_vent5=pre_vent5+" + grossT5 + ", " +
                            "pre_comb=pre_comb+" + grossCombT1 + ", pre_comb2=pre_comb2+ " + grossCombT2 + ", " +
                            "pre_comb3=pre_comb3+" + grossCombT3 + ", " + "pre_comb4=pre_comb4+" + grossCombT4 + ", " +
                            "pre_comb5=pre_comb5+" + grossCombT5 + " ";
                }
            } else if (percentRadio.isChecked()) {//Radiobutton activo = PORCENTUAL
                // Percent mode without rounding. For pre_comb 20 and 15 percent: 20 + 20*15.0/100
                // gives 23.
                if (allTariffsCheckBox.isChecked()) {//RadioButton = PORCENTUAL, Checkbox activo (TODAS)
                    //Recoger valores de los inputs
                    Double PerAll = Double.parseDouble(percentAllInput.getText().toString());
                    Double PerAllCombinadas = Double.parseDouble(percentAllCombinedInput.getText().toString());
                    //Preparación de la query
                    updateQuery = "SET pre_vent = pre_vent+pre_vent*" + PerAll + "/100, pre_vent2 = pre_vent2+pre_vent2*" + PerAll + "/100, pre_vent3=pre_vent3+pre_vent3*" + PerAll + "/100, pre_vent4=pre_vent4+pre_vent4*" + PerAll + "/100, pre_vent5=pre_vent5+pre_vent5*" + PerAll + "/100, pre_comb=pre_comb+pre_comb*" + PerAllCombinadas + "/100, pre_comb2=pre_comb2 + pre_comb2*" + PerAllCombinadas + "/100, pre_comb3=pre_comb3+pre_comb3*" + PerAllCombinadas + "/100, pre_comb4=pre_comb4+pre_comb4*" + PerAllCombinadas + "/100, pre_comb5=pre_comb5+pre_comb5*" + PerAllCombinadas + "/100 ";
                } else {//RadioButton = PORCENTUAL, Checkbox inactivo (SIN SELECCION DE TIRIFAS)
                    //Recoger valores de los inputs
                    Integer percentT1 = Integer.parseInt(percentT1Input.getText().toString());
                    // Parsed as integers, as in the rounded per-tariff branch, so these fields
                    // must hold whole numbers.
                    Integer percentT2 = Integer.parseInt(percentT2Input.getText().toString());
                    Integer percentT3 = Integer.parseInt(percentT3Input.getText().toString());
                    Integer percentT4 = Integer.parseInt(percentT4Input.getText().toString());
                    Integer percentT5 = Integer.parseInt(percentT5Input.getText().toString());
                    Integer percentCombT1 = Integer.parseInt(percentCombT1Input.getText().toString());
                    Integer percentCombT2 = Integer.parseInt(percentCombT2Input.getText().toString());
                    Integer percentCombT3 = Integer.parseInt(percentCombT3Input.getText().toString());
                    Integer percentCombT4 = Integer.parseInt(percentCombT4Input.getText().toString());
                    Integer percentCombT5 = Integer.parseInt(percentCombT5Input.getText().toString());
                    //Preparación de la query
                    updateQuery = "SET pre_vent = pre_vent+pre_vent*" + percentT1 + "/100, pre_vent2 = pre_vent2+pre_vent2*" + percentT2 + "/100, pre_vent3=pre_vent3+pre_vent3*" + percentT3 + "/100, pre_vent4=pre_vent4+pre_vent4*" + percentT4 + "/100, pre_vent5=pre_vent5+pre_vent5*" + percentT5 + "/100, pre_comb=pre_comb+pre_comb*" + percentCombT1 + "/100, pre_comb2=pre_comb2 + pre_comb2*" + percentCombT2 + "/100, pre_comb3=pre_comb3+pre_comb3*" + percentCombT3 + "/100, pre_comb4=pre_comb4+pre_comb4*" + percentCombT4 + "/100, pre_comb5=pre_comb5+pre_comb5*" + percentCombT5 + "/100 ";
                }
            }
        }

        //Creación de la cláusula WHERE en base al array de ids
        SQLwhere = "WHERE id IN (";
        // Appends the ids in list order, closing the parenthesis and adding the statement
        // terminator together with the last id. For ids 4, 7 and 9 the result is WHERE id IN (4,
        // 7, 9); .
        for (int i = 0; i < selectedIds.size(); i++) {
            SQLwhere +=  String.valueOf(selectedIds.get(i));
            if (selectedIds.size()-1==i) {//si estamos en el último elemento, cierra el paréntesis, si no, agrega una coma al final y passa al siguiente
                SQLwhere += "); ";
            } else {
                SQLwhere += ", ";
            }
        }
        //Preparación query completa + ejecución
        String QJUST =  " UPDATE at011997 " + updateQuery + SQLwhere;
        // Applies the same SET and WHERE clauses to a second table. The "; " that closes the first
        // WHERE separates the two statements inside the one string.
        QJUST += " UPDATE art_puntosventa " + updateQuery + SQLwhere;
        // The fraction tables are updated only while fractionsCheckBox is checked, and always
        // after the two article tables.
        if(fractionsCheckBox.isChecked()){
            // Rewrites the WHERE clause once, so both fraction statements match rows whose ID_ART
            // is one of the selected ids.
            SQLwhere = SQLwhere.replace("WHERE id IN","WHERE ID_ART IN");
            // String.replace changes every occurrence, so pre_vent and pre_vent2 to pre_vent5
            // become PRECIO and PRECIO2 to PRECIO5, while the pre_comb names stay as they are. No
            // leading space is needed because the previous statement already ends in "; ".
            QJUST +=  "UPDATE fracciones " + updateQuery.replace("pre_vent","PRECIO") + SQLwhere;
            // This table receives the SET clause with the original pre_vent column names, but with
            // the ID_ART WHERE clause.
            QJUST += " UPDATE fracc_puntosventa " + updateQuery + SQLwhere;
        }
        // The whole batch of two or four UPDATE statements is passed in a single call.
        Database.executeUpdate(QJUST);
        // Runs only if executeUpdate returned without throwing, and before applyAndDismiss closes
        // the dialog.
        if(onDone != null) {
            onDone.run();
        }

    }
    /**
     * Used as the confirmation callback: it writes first, then closes. If applyIncrement throws,
     * dismiss is never reached.
     */
    private void applyAndDismiss(){
        applyIncrement();
        dismiss();
    }
    /**
     * Only swaps the two containers. Gross or percent visibility inside them is handled by
     * showGrossRows and showPercentRows, so the two toggles combine independently.
     */
    void updateTariffMode() {//Cambio de layout según checkbox está seleccionado o no. Tarifa 1..5 + combinada vs. todas
        // applyIncrement reads this same checkbox to choose its inputs, so the fields on screen
        // are the ones that feed the query.
        if (allTariffsCheckBox.isChecked()) {
            allTariffsLayout.setVisibility(View.VISIBLE);
            individualTariffsLayout.setVisibility(View.GONE);
        } else {
            allTariffsLayout.setVisibility(View.GONE);
            individualTariffsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the layout and every view field before any listener is attached, because each handler
     * and applyIncrement dereference these fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_incrementar_masivamente);

        // Containers that updateTariffMode swaps.
        allTariffsLayout = findViewById(R.id.tarifas_todas);
        individualTariffsLayout = findViewById(R.id.tarifas_independientemente);

        // The all-tariffs rows: one gross pair and one percent pair.
        grossAllLayout = findViewById(R.id.linearBrutoTodas);
        grossAllCombinedLayout = findViewById(R.id.linearBrutoTodosCombinados);
        percentAllLayout = findViewById(R.id.linearPorcentualTodas);
        percentAllCombinedLayout = findViewById(R.id.linearPorcentualCTodas);

        grossT1Layout = findViewById(R.id.linearBrutoT1);
        grossT2Layout = findViewById(R.id.linearBrutoT2);
        grossT3Layout = findViewById(R.id.linearBrutoT3);
        grossT4Layout = findViewById(R.id.linearBrutoT4);
        grossT5Layout = findViewById(R.id.linearBrutoT5);

        grossCombT1Layout = findViewById(R.id.linearBrutoTC1);
        grossCombT2Layout = findViewById(R.id.linearBrutoTC2);
        grossCombT3Layout = findViewById(R.id.linearBrutoTC3);
        grossCombT4Layout = findViewById(R.id.linearBrutoTC4);
        grossCombT5Layout = findViewById(R.id.linearBrutoTC5);

        percentT1Layout = findViewById(R.id.linearPorcentualT1);
        percentT2Layout = findViewById(R.id.linearPorcentualT2);
        percentT3Layout = findViewById(R.id.linearPorcentualT3);
        percentT4Row = findViewById(R.id.linearPorcentualT4);
        percentT5Row = findViewById(R.id.linearPorcentualT5);

        percentCombT1Row = findViewById(R.id.linearPorcentualTC1);
        percentCombT2Row = findViewById(R.id.linearPorcentualTC2);
        percentCombT3Row = findViewById(R.id.linearPorcentualTC3);
        percentCombT4Row = findViewById(R.id.linearPorcentualTC4);
        percentCombT5Row = findViewById(R.id.linearPorcentualTC5);

        // Inputs for gross amounts. The ETC ids belong to the combined columns.
        grossT1Input = findViewById(R.id.incrementar_massive_ET1);
        grossT2Input = findViewById(R.id.incrementar_massive_ET2);
        grossT3Input = findViewById(R.id.incrementar_massive_ET3);
        grossT4Input = findViewById(R.id.incrementar_massive_ET4);
        grossT5Input = findViewById(R.id.incrementar_massive_ET5);
        grossCombT1Input = findViewById(R.id.incrementar_massive_ETC1);
        grossCombT2Input = findViewById(R.id.incrementar_massive_ETC2);
        grossCombT3Input = findViewById(R.id.incrementar_massive_ETC3);
        grossCombT4Input = findViewById(R.id.incrementar_massive_ETC4);
        grossCombT5Input = findViewById(R.id.incrementar_massive_ETC5);

        // Inputs for percentages. The ETP ids belong to the tariffs and the ETPC ids to the
        // combined columns.
        percentT1Input = findViewById(R.id.incrementar_massive_ETP1);
        percentT2Input = findViewById(R.id.incrementar_massive_ETP2);
        percentT3Input = findViewById(R.id.incrementar_massive_ETP3);
        percentT4Input = findViewById(R.id.incrementar_massive_ETP4);
        percentT5Input = findViewById(R.id.incrementar_massive_ETP5);
        percentCombT1Input = findViewById(R.id.incrementar_massive_ETPC1);
        percentCombT2Input = findViewById(R.id.incrementar_massive_ETPC2);
        percentCombT3Input = findViewById(R.id.incrementar_massive_ETPC3);
        percentCombT4Input = findViewById(R.id.incrementar_massive_ETPC4);
        percentCombT5Input = findViewById(R.id.incrementar_massive_ETPC5);

        // Inputs read only in all-tariffs mode.
        allGrossInput = findViewById(R.id.incrementar_massive_ETtodas);
        percentAllInput = findViewById(R.id.incrementar_massive_ETPtodas);
        percentAllCombinedInput = findViewById(R.id.incrementar_massive_ETCPtodas);
        grossAllCombinedInput = findViewById(R.id.incrementar_massive_ETCtodas);

        grossRadio = findViewById(R.id.radio_bruto);
        percentRadio = findViewById(R.id.radio_precent);
        allTariffsCheckBox = findViewById(R.id.checkbox_todas);
        fractionsCheckBox = findViewById(R.id.checkbox_fracciones);

        ViewStyler.styleDialog(this);

        setTitle("CONDICIONES INCREMENTO");

        // Spinner redondeo
        roundingSpinner = findViewById(R.id.SP_REDONDEO);
        // The spinner entries come from a string-array resource. Their text is exactly what
        // applyIncrement compares against the rounding labels.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.redondeos_arrays, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        roundingSpinner.setAdapter(adapter);


        // OK never writes directly: it goes through confirmIncrement, which asks before
        // applyAndDismiss can run.
        findViewById(R.id.ButtonOK).setOnClickListener(this::onOkClick);
        findViewById(R.id.ButtonSALIR).setOnClickListener(this::onCancelClick);
        // These are click listeners, so visibility refreshes when the user taps, not when the
        // checked state is changed from code.
        allTariffsCheckBox.setOnClickListener(this::onAllTariffsToggled);
        grossRadio.setOnClickListener(this::onGrossSelected);
        percentRadio.setOnClickListener(this::onPercentSelected);
        
        // Every clear button shares onResetClick, which tells them apart by view id.
        findViewById(R.id.icmT1XButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmT2XButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmT3XButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmT4XButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmT5XButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmTC1XButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmTC2XButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmTC3XButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmTC4XButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmTC5XButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmTPCtodasXButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmTPtodasXButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmT1todasXButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmT1todosCXButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmTP1XButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmTP2XButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmTP3XButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmTP4XButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmTP5XButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmTPC1XButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmTPC2XButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmTPC3XButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmTPC4XButton).setOnClickListener(this::onResetClick);
        findViewById(R.id.icmTPC5XButton).setOnClickListener(this::onResetClick);
    }
    /**
     * Each listed id resets exactly one input. Gross fields get 0.0 and percent fields get 0, a
     * value that both Integer.parseInt and Double.parseDouble accept. Any other id leaves all
     * fields unchanged.
     */
    void onResetClick(View v){
        if(v.getId()==R.id.icmT1XButton){
            grossT1Input.setText("0.0");
        }
        if(v.getId()==R.id.icmT2XButton){
            grossT2Input.setText("0.0");
        }
        if(v.getId()==R.id.icmT3XButton){
            grossT3Input.setText("0.0");
        }
        if(v.getId()==R.id.icmT4XButton){
            grossT4Input.setText("0.0");
        }
        if(v.getId()==R.id.icmT5XButton){
            grossT5Input.setText("0.0");
        }
        if(v.getId()==R.id.icmTC1XButton){
            grossCombT1Input.setText("0.0");
        }
        if(v.getId()==R.id.icmTC2XButton){
            grossCombT2Input.setText("0.0");
        }
        if(v.getId()==R.id.icmTC3XButton){
            grossCombT3Input.setText("0.0");
        }
        if(v.getId()==R.id.icmTC4XButton){
            grossCombT4Input.setText("0.0");
        }
        if(v.getId()==R.id.icmTC5XButton){
            grossCombT5Input.setText("0.0");
        }

        // Clear buttons for the per-tariff and combined percent inputs.
        if(v.getId()==R.id.icmTP1XButton){
            percentT1Input.setText("0");
        }
        if(v.getId()==R.id.icmTP2XButton){
            percentT2Input.setText("0");
        }
        if(v.getId()==R.id.icmTP3XButton){
            percentT3Input.setText("0");
        }
        if(v.getId()==R.id.icmTP4XButton){
            percentT4Input.setText("0");
        }
        if(v.getId()==R.id.icmTP5XButton){
            percentT5Input.setText("0");
        }
        if(v.getId()==R.id.icmTPC1XButton){
            percentCombT1Input.setText("0");
        }
        if(v.getId()==R.id.icmTPC2XButton){
            percentCombT2Input.setText("0");
        }
        if(v.getId()==R.id.icmTPC3XButton){
            percentCombT3Input.setText("0");
        }
        if(v.getId()==R.id.icmTPC4XButton){
            percentCombT4Input.setText("0");
        }
        if(v.getId()==R.id.icmTPC5XButton){
            percentCombT5Input.setText("0");
        }

        // Clear buttons for the four all-tariffs inputs.
        if(v.getId()==R.id.icmT1todosCXButton){
            grossAllCombinedInput.setText("0.0");
        }
        if(v.getId()==R.id.icmT1todasXButton){
            allGrossInput.setText("0.0");
        }
        if(v.getId()==R.id.icmTPtodasXButton){
            percentAllInput.setText("0");
        }
        if(v.getId()==R.id.icmTPCtodasXButton){
            percentAllCombinedInput.setText("0");
        }

    }
    /**
     * Shows the ten gross per-tariff rows and the two gross all-tariffs rows, and hides all twelve
     * percent rows. Whether the per-tariff or the all-tariffs group is actually seen depends on
     * updateTariffMode.
     */
    void showGrossRows() {//fillas con PVPs en REALES
        grossT1Layout.setVisibility(View.VISIBLE);
        grossT2Layout.setVisibility(View.VISIBLE);
        grossT3Layout.setVisibility(View.VISIBLE);
        grossT4Layout.setVisibility(View.VISIBLE);
        grossT5Layout.setVisibility(View.VISIBLE);
        grossCombT1Layout.setVisibility(View.VISIBLE);
        grossCombT2Layout.setVisibility(View.VISIBLE);
        grossCombT3Layout.setVisibility(View.VISIBLE);
        grossCombT4Layout.setVisibility(View.VISIBLE);
        grossCombT5Layout.setVisibility(View.VISIBLE);
        percentT1Layout.setVisibility(View.GONE);
        percentT2Layout.setVisibility(View.GONE);
        percentT3Layout.setVisibility(View.GONE);
        percentT4Row.setVisibility(View.GONE);
        percentT5Row.setVisibility(View.GONE);
        percentCombT1Row.setVisibility(View.GONE);
        percentCombT2Row.setVisibility(View.GONE);
        percentCombT3Row.setVisibility(View.GONE);
        percentCombT4Row.setVisibility(View.GONE);
        percentCombT5Row.setVisibility(View.GONE);
        percentAllCombinedLayout.setVisibility(View.GONE);
        percentAllLayout.setVisibility(View.GONE);
        grossAllLayout.setVisibility(View.VISIBLE);
        grossAllCombinedLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Exact inverse of showGrossRows, so after either call only the rows of one mode remain
     * visible.
     */
    void showPercentRows() {//filas con incrementos en PORCENTAJE
        grossT1Layout.setVisibility(View.GONE);
        grossT2Layout.setVisibility(View.GONE);
        grossT3Layout.setVisibility(View.GONE);
        grossT4Layout.setVisibility(View.GONE);
        grossT5Layout.setVisibility(View.GONE);
        grossCombT1Layout.setVisibility(View.GONE);
        grossCombT2Layout.setVisibility(View.GONE);
        grossCombT3Layout.setVisibility(View.GONE);
        grossCombT4Layout.setVisibility(View.GONE);
        grossCombT5Layout.setVisibility(View.GONE);
        percentT1Layout.setVisibility(View.VISIBLE);
        percentT2Layout.setVisibility(View.VISIBLE);
        percentT3Layout.setVisibility(View.VISIBLE);
        percentT4Row.setVisibility(View.VISIBLE);
        percentT5Row.setVisibility(View.VISIBLE);
        percentCombT1Row.setVisibility(View.VISIBLE);
        percentCombT2Row.setVisibility(View.VISIBLE);
        percentCombT3Row.setVisibility(View.VISIBLE);
        percentCombT4Row.setVisibility(View.VISIBLE);
        percentCombT5Row.setVisibility(View.VISIBLE);
        percentAllCombinedLayout.setVisibility(View.VISIBLE);
        percentAllLayout.setVisibility(View.VISIBLE);
        grossAllLayout.setVisibility(View.GONE);
        grossAllCombinedLayout.setVisibility(View.GONE);
    }

    /**
     * Thin adapters whose signatures match View.OnClickListener for the method references in
     * onCreate. The view argument is not used.
     */
    private void onOkClick(View v) {
        confirmIncrement();
    }

    private void onCancelClick(View v) {
        closeDialog();
    }

    private void onAllTariffsToggled(View v) {
        updateTariffMode();
    }

    private void onGrossSelected(View v) {
        showGrossRows();
    }

    private void onPercentSelected(View v) {
        showPercentRows();
    }
    /**
     * Empty callback passed to Dialogs.confirm next to applyAndDismiss. It changes nothing and
     * does not dismiss this dialog.
     */
    private static void doNothing(){

    }
    /**
     * The message embeds selectedIds.size(), computed when OK is pressed; with 12 ids it reads "Se
     * modificarán 12 artículos".
     */
    void confirmIncrement(){
        // applyAndDismiss, passed here, is the only path in this class to the database write.
        Dialogs.confirm(getContext(), "¿Está seguro de que desea continuar? Se modificarán " + selectedIds.size() + " artículos", true, this::applyAndDismiss, IncrementDialog::doNothing);
    }
    /**
     * Closes without touching the database and without calling onDone.
     */
    void closeDialog(){
        dismiss();
    }
}
