/*
 * Lets the user pick several machines of the current sale point for deletion and hands the choice
 * back through a MultiSelectListener taken from the launching intent's extras. onCreate reads the
 * listener before building the list, then loads the machines, sorts them and refreshes the
 * adapter. The delete button passes the selected set to onItemsSelected, while the close button
 * and the back key call onDismiss instead. Each path finishes the activity, and each tolerates a
 * null listener.
 */
package com.bratatix.tpvand2.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.dialogs.MultiSelectListener;
import app.migration.ParameterStore;
import app.migration.ViewStyler;
import app.model.AppParamDefinitions;
import app.model.PosTerminal;
import app.ui2.Dialogs;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.winex_pda3.R;

import util.IntentExtras;
import adapters.ListRowAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Multi-select list of machines to delete
public class SelectMaquinaForDeleteActivity extends Activity {
    /**
     * Static and shared by every instance; onCreate reads the listener back from it under the key
     * listener.
     */
    private static IntentExtras intentExtras = new IntentExtras();
    private List<PosTerminal> maquinas = new ArrayList<>();
    ListView maquinaList;

    // Receives the selected machines
    private MultiSelectListener listener;
    /**
     * A HashSet, so a machine added twice is kept once, and the order of the list passed to
     * onItemsSelected is not defined.
     */
    Set<PosTerminal> selectedMaquinas = new HashSet<>();

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_select_maquina_for_delete);
        this.maquinaList = (ListView) this.findViewById(R.id.maquinaList);
        ViewStyler.styleActivity(this);

        this.maquinaList.setAdapter(new ListRowAdapter<PosTerminal>(this, R.layout.layout_select_maquina_for_delete_list_maquina_line, maquinas, new MaquinaDeleteViewHolder(this)));
        ViewGroup contenedor = (ViewGroup) findViewById(R.id.ly_inferior);
        maquinaList.setCacheColorHint(AppParamDefinitions.listColor.getInt());
        maquinaList.setBackgroundColor(AppParamDefinitions.listColor.getInt());

        this.findViewById(R.id.deleteButton).setOnClickListener((v) -> {
            onConfirm();
        });
        this.findViewById(R.id.closeButton).setOnClickListener((v) -> {
            onCancel();
        });
    }

    private void loadMaquinas() {
        maquinas.clear();
        try {
            // On SQLException the list stays empty after clear(). finish() only schedules the
            // close, so the sort and adapter refresh below still run on that empty list.
            maquinas.addAll(PosTerminal.loadBySalePoint(ParameterStore.getPuntoVentaId()));
        } catch (SQLException e) {
            AppUtils.logError("ERR", e);
            Dialogs.showError(e.toString());
            this.finish();
        }
        Collections.sort(maquinas, new MaquinaSortComparator(this));
        ((BaseAdapter) this.maquinaList.getAdapter()).notifyDataSetChanged();
    }

    void onConfirm() {
        if (listener != null) {
            listener.onItemsSelected(new ArrayList<PosTerminal>(selectedMaquinas));
        }
        this.finish();
    }

    void onCancel() {
        if (listener != null) {
            listener.onDismiss();
        }
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listener = (MultiSelectListener) intentExtras.get(getIntent(), "listener");

        this.initViews();
        this.loadMaquinas();
    }

    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onDismiss();
        }
        this.finish();
    }
}
