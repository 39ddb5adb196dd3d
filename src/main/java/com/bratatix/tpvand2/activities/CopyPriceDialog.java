/*
 * Shows a dialog that copies one price column into another for a fixed set of article ids.
 * onCreate fills both spinners with the same ten column options. On OK, matching choices are
 * rejected, otherwise the user confirms against the article count. After confirmation, one UPDATE
 * per table runs, the accept callback runs, and the dialog closes.
 */
package com.bratatix.tpvand2.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratatix.tpvand2.DatabaseHelper;
import com.bratatix.winex_pda3.R;

import dialogs.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import ui.ViewInjector;

public class CopyPriceDialog extends Dialog {
    @BindView(R.id.tarifa_desde) Spinner copyFrom;
    @BindView(R.id.tarifa_para) Spinner copyTo;

    /**
     * Pairs a display label with the database column it stands for; the column string is placed
     * straight into the SQL.
     */
    public class PriceOption {
        String name, column;

        private PriceOption(String name, String col) {
            this.name = name;
            this.column = col;
        }

        public String name() {
            return this.name;
        }

        public String column() {
            return this.column;
        }

        /**
         * ArrayAdapter shows each item's toString, so the spinners display the label and never the
         * column name.
         */
        @Override
        public String toString() {
            return this.name();
        }
    }

    private ArrayList<Integer> ids;
    Runnable onAcceptCallback;

    public CopyPriceDialog(
        Context context,
        Runnable onAcceptCallback,
        ArrayList<Integer> ids
    ) {
        super(context);
        this.onAcceptCallback = onAcceptCallback;
        this.ids = ids;
    }

    /**
     * Joins the ids with commas; ids 3 and 7 with T2 as target and T1 as source give "SET
     * pre_vent2 = pre_vent WHERE id IN (3,7)".
     */
    private void updatePrices(){
        String idStrings[] = new String[this.ids.size()];

        for( int i = 0; i < this.ids.size(); i++ ){
            idStrings[i] = String.valueOf( this.ids.get(i) );
        }

        String cmd = String.format("SET %s = %s WHERE id IN (%s)",
                ((PriceOption) this.copyTo.getSelectedItem()).column(), //field receiving data
                ((PriceOption) this.copyFrom.getSelectedItem()).column(), //field supplying data
                String.join(",", idStrings) );

        // The same SET clause is applied to two tables in one string passed to
        // DatabaseHelper.execute.
        DatabaseHelper.execute( String.format( "UPDATE at011997 %s;", cmd) + String.format(" UPDATE art_puntosventa %s;", cmd));

        // The callback runs after the update and before dismiss, and is skipped when null.
        if( this.onAcceptCallback != null )
            this.onAcceptCallback.run();
    }

    private void applyAndDismiss(){
        this.updatePrices();
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_copiar_tarifas);

        // Binding comes after setContentView, because the spinners must already be in the layout.
        ButterKnife.bind( this );
        ViewInjector.inject(this);
        this.setTitle("COPIAR TARIFAS");

        List<PriceOption> options = new ArrayList<>();
        options.add(new PriceOption("Tarifa T1", "pre_vent"));
        options.add(new PriceOption("Tarifa T2", "pre_vent2"));
        options.add(new PriceOption("Tarifa T3", "pre_vent3"));
        options.add(new PriceOption("Tarifa T4", "pre_vent4"));
        options.add(new PriceOption("Tarifa T5", "pre_vent5"));

        options.add(new PriceOption("Combinados T1", "pre_comb"));
        options.add(new PriceOption("Combinados T2", "pre_comb2"));
        options.add(new PriceOption("Combinados T3", "pre_comb3"));
        options.add(new PriceOption("Combinados T4", "pre_comb4"));
        options.add(new PriceOption("Combinados T5", "pre_comb5"));
        
        ArrayAdapter<PriceOption> adapter1 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, options);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.copyFrom.setAdapter( adapter1 );
        
        // Both adapters share the same PriceOption objects, so picking the same option in both
        // spinners yields the identical reference.
        ArrayAdapter<PriceOption> adapter2 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, options);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);    
        this.copyTo.setAdapter( adapter2 );
    }

    @OnClick(R.id.ButtonOK) void onOkClick(){
        // The reference comparison works because of those shared objects; any different pair of
        // options passes on to the confirmation.
        if( this.copyTo.getSelectedItem() == this.copyFrom.getSelectedItem() ){
            DialogHelper.showMessage("Las tarifas elegidas no pueden ser las mismas");
            return;
        }

        // The confirmation message shows ids.size(). Accepting calls applyAndDismiss, and
        // cancelling calls noOp, which leaves the dialog open.
        DialogHelper.showConfirmDialog(getContext(),
                "¿Está seguro de que desea continuar? Se modificarán " + this.ids.size() + " artículos",
                true,
                this::applyAndDismiss, CopyPriceDialog::noOp);
    }

    private static void noOp(){}

    @OnClick(R.id.ButtonSALIR) void onSalirClick(){
        this.dismiss();
    }
}
