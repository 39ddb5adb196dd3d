/*
 * Lets the user pick a source and a target tariff column from two spinners, then copies the source
 * column's value into the target column for the given article ids in two tables. A same-choice
 * check and a confirmation prompt come first. onCreate fills both spinners from one shared option
 * list, and OK goes through confirmCopy. The prompt's accept action runs applySelection and then
 * dismiss, so onApplied fires after the update while the dialog is still showing.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.migration.ViewStyler;
import app.ui2.Dialogs;

import com.bratatix.tpvand2.Database;
import com.bratatix.winex_pda3.R;

import java.util.ArrayList;

public class CopyTariffDialog extends Dialog {

    Spinner fromSpinner;
    Spinner toSpinner;
    Runnable onApplied;
    /**
     * Article ids whose prices are copied; its size is also the count shown in the confirmation
     * message.
     */
    private ArrayList<Integer> selectedIds;

    public CopyTariffDialog(Context context, Runnable onApplied, ArrayList<Integer> selectedIds) {
        super(context);
        this.onApplied = onApplied;
        this.selectedIds = selectedIds;
    }

    // Copies the source tariff column into the target column for the selected articles in both tables
    private void applySelection() {

        // Ids are turned into strings so String.join can build the IN list; ids 4 and 9 give
        // "4,9".
        String[] ids = new String[selectedIds.size()];
        for(int i=0; i< selectedIds.size(); i++)
            ids[i] = String.valueOf(selectedIds.get(i));

        // The target column is the one assigned and the source column supplies the value: copying
        // Tarifa T1 into Tarifa T3 for ids 4 and 9 gives "SET pre_vent3 = pre_vent WHERE id IN
        // (4,9)".
        String condition = String.format("SET %s = %s WHERE id IN (%s)",
                ((TariffOption)toSpinner.getSelectedItem()).getColumnName(),
                ((TariffOption)fromSpinner.getSelectedItem()).getColumnName(),
                String.join(",", ids));

        // The same SET clause is applied to both tables in one call, as two semicolon-separated
        // statements.
        Database.executeUpdate(
                String.format("UPDATE at011997 %s;", condition)
                        + String.format(" UPDATE art_puntosventa %s;", condition));

        // onApplied is optional; when given it runs after the update and before applyAndClose
        // dismisses the dialog.
        if(onApplied != null)
            onApplied.run();
    }

    /**
     * No-op given to the confirmation as the action other than applyAndClose, so that path leaves
     * both the data and this dialog as they are.
     */
    private static void doNothing() {
    }

    private void applyAndClose() {
        applySelection();
        dismiss();
    }

    void confirmCopy() {

        // A reference comparison is enough because both adapters are built over the same options
        // list, so picking the same entry in both spinners returns the same TariffOption object.
        if(toSpinner.getSelectedItem() == fromSpinner.getSelectedItem()) {
            Dialogs.showError("Las tarifas elegidas no pueden ser las mismas");
            return;
        }

        Dialogs.confirm(getContext(), "¿Está seguro de que desea continuar? Se modificarán " + this.selectedIds.size() + " artículos",
                true, this::applyAndClose, CopyTariffDialog::doNothing);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_copiar_tarifas);

        fromSpinner = findViewById(R.id.tarifa_desde);
        toSpinner = findViewById(R.id.tarifa_para);

        ViewStyler.styleDialog(this);
        setTitle("COPIAR TARIFAS");

        ArrayList<TariffOption> options = new ArrayList<TariffOption>();
        options.add(new TariffOption(this,"Tarifa T1", "pre_vent"));
        options.add(new TariffOption(this,"Tarifa T2", "pre_vent2"));
        options.add(new TariffOption(this,"Tarifa T3", "pre_vent3"));
        options.add(new TariffOption(this,"Tarifa T4", "pre_vent4"));
        options.add(new TariffOption(this,"Tarifa T5", "pre_vent5"));

        options.add(new TariffOption(this,"Combinados T1", "pre_comb"));
        options.add(new TariffOption(this,"Combinados T2", "pre_comb2"));
        options.add(new TariffOption(this,"Combinados T3", "pre_comb3"));
        options.add(new TariffOption(this,"Combinados T4", "pre_comb4"));
        options.add(new TariffOption(this,"Combinados T5", "pre_comb5"));

        // Each spinner gets its own adapter over the shared list, so the two selections stay
        // independent while the items keep the same identity.
        ArrayAdapter<TariffOption> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fromSpinner.setAdapter(adapter);

        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        toSpinner.setAdapter(adapter);

        findViewById(R.id.ButtonOK).setOnClickListener(this::onOkClick);
        findViewById(R.id.ButtonSALIR).setOnClickListener(this::onCancelClick);
    }

    private void onOkClick(View v) {
        confirmCopy();
    }

    private void onCancelClick(View v) {
        closeDialog();
    }

    void closeDialog() {
        dismiss();
    }

}
