/*
 * List row binder for picking one terminal to restore from. Each row shows a PosTerminal's details
 * in the configured list text colour. Tapping a row reports that terminal to the activity's
 * listener and closes the activity. The asterisk here marks a terminal with a copy in progress.
 */
package com.bratatix.tpvand2.activities;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.model.AppParamDefinitions;
import app.model.PosTerminal;

import com.bratatix.winex_pda3.R;

import org.apache.commons.lang3.time.FastDateFormat;

import adapters.BaseListAdapter;

public class MaquinaRestoreViewHolder extends
        BaseListAdapter<PosTerminal> {
    TextView asteriskLabel;
    TextView puestoLabel, nombreLabel, plataformaLabel,
            versionLabel, ultimaEjecucionLabel,
            clavePasoLabel;
    /**
     * Updated on every bind; the click handler set once in initView reads it, so a recycled row
     * selects its current terminal.
     */
    private PosTerminal maquina;
    final SelectMaquinaForRestoreActivity activity;

    public MaquinaRestoreViewHolder(SelectMaquinaForRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void initView(Context ctx, View view, int currentPosition) {
        asteriskLabel = view.findViewById(R.id.asteriskLabel);
        puestoLabel = view.findViewById(R.id.puestoLabel);
        nombreLabel = view.findViewById(R.id.nombreLabel);
        plataformaLabel = view.findViewById(R.id.plataformaLabel);
        versionLabel = view.findViewById(R.id.versionLabel);
        ultimaEjecucionLabel = view.findViewById(R.id.ultimaEjecucionLabel);
        clavePasoLabel = view.findViewById(R.id.clavePasoLabel);

        // Attached once per inflated view rather than on each bind, relying on the maquina field
        // to find the current item.
        view.setOnClickListener(v -> onItemClick(v));
    }

    @Override
    public void bind(int currentPosition, PosTerminal maquina) {
        this.maquina = maquina;

        this.asteriskLabel.setText(maquina.isCopyInProgress() ? "*" : "");
        this.puestoLabel.setText("" + maquina.getPosition());
        this.nombreLabel.setText(maquina.displayName());
        this.plataformaLabel.setText(maquina.getPlatform());
        this.versionLabel.setText(maquina.getProductVersion());
        // A terminal with no last run gets a dash placeholder instead of a formatted date.
        if (maquina.getLastRun() == null)
            this.ultimaEjecucionLabel.setText("--------");
        else
            this.ultimaEjecucionLabel.setText(FastDateFormat.getInstance("dd/MM/yyyy HH:mm:ss").format(maquina.getLastRun()));
        this.clavePasoLabel.setText(maquina.getStepKey());

        // The colour is reread from the parameter on every bind, so a changed setting applies as
        // rows are rebound.
        this.asteriskLabel.setTextColor(AppParamDefinitions.listTextColor.getInt());
        this.puestoLabel.setTextColor(AppParamDefinitions.listTextColor.getInt());
        this.nombreLabel.setTextColor(AppParamDefinitions.listTextColor.getInt());
        this.plataformaLabel.setTextColor(AppParamDefinitions.listTextColor.getInt());
        this.versionLabel.setTextColor(AppParamDefinitions.listTextColor.getInt());
        this.ultimaEjecucionLabel.setTextColor(AppParamDefinitions.listTextColor.getInt());
        this.clavePasoLabel.setTextColor(AppParamDefinitions.listTextColor.getInt());
    }

    private void onItemClick(View v) {
        confirmSelection();
    }

    void confirmSelection() {
        // The listener is optional; without one the activity is still finished and the choice goes
        // nowhere.
        if (activity.listener != null) {
            activity.listener.onItemSelected(this.maquina);
        }

        activity.finish();
    }
}
