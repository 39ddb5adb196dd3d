/*
 * List row binder for choosing terminals to delete. It shows each PosTerminal's details and
 * mirrors a checkbox into the activity's shared selectedMaquinas collection. The row whose step
 * key equals this device's machine id gets an asterisk and a disabled checkbox, so that terminal
 * cannot be ticked here. One instance holds the views of one row and the terminal last bound to
 * it.
 */
package com.bratatix.tpvand2.activities;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.model.PosTerminal;

import com.bratatix.tpvand2.Tpvand2Application;
import com.bratatix.winex_pda3.R;

import org.apache.commons.lang3.time.FastDateFormat;

import adapters.BaseListAdapter;

public class MaquinaDeleteViewHolder extends
        BaseListAdapter<PosTerminal> {
    final SelectMaquinaForDeleteActivity activity;
    CheckBox checkBox;
    TextView asteriskLabel;
    TextView puestoLabel, nombreLabel, plataformaLabel,
            versionLabel, ultimaEjecucionLabel ,
            clavePasoLabel;
    /**
     * Terminal currently bound to this row; the check listener reads it, so bind sets it before
     * the listener is reattached.
     */
    private PosTerminal maquina;

    public MaquinaDeleteViewHolder(SelectMaquinaForDeleteActivity activity) {
        this.activity = activity;
    }

    private void onMaquinaChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked)
            activity.selectedMaquinas.add(maquina);
        else
            activity.selectedMaquinas.remove(maquina);
    }

    @Override
    public void initView(Context ctx, View view, int currentPosition) {
        checkBox = view.findViewById(R.id.checkbox);
        asteriskLabel = view.findViewById(R.id.asteriskLabel);
        puestoLabel = view.findViewById(R.id.puestoLabel);
        nombreLabel = view.findViewById(R.id.nombreLabel);
        plataformaLabel = view.findViewById(R.id.plataformaLabel);
        versionLabel = view.findViewById(R.id.versionLabel);
        ultimaEjecucionLabel = view.findViewById(R.id.ultimaEjecucionLabel);
        clavePasoLabel = view.findViewById(R.id.clavePasoLabel);
    }

    @Override
    public void bind(int currentPosition, PosTerminal maquina) {
        this.maquina = maquina;

        // Compares by step key against the device's machine id, which needs getStepKey to be
        // non-null.
        boolean isCurrentMachine = maquina.getStepKey().equals(Tpvand2Application.getMachineId());

        this.checkBox.setEnabled(!isCurrentMachine);
        // Detach the listener so restoring the checked state does not alter the selection
        this.checkBox.setOnCheckedChangeListener(null);
        // The checked state comes from the shared selection, so a recycled row shows the state of
        // the terminal now bound, not the previous one.
        this.checkBox.setChecked(activity.selectedMaquinas.contains(maquina));
        bindCheckListener();
        this.asteriskLabel.setText(isCurrentMachine ? "*" : "");
        this.puestoLabel.setText("" + maquina.getPosition());
        this.nombreLabel.setText(maquina.displayName());
        this.plataformaLabel.setText(maquina.getPlatform());
        this.versionLabel.setText(maquina.getProductVersion());
        // Formats the last run as two-digit day and month, four-digit year and 24-hour time with
        // seconds.
        this.ultimaEjecucionLabel.setText(FastDateFormat.getInstance("dd/MM/yyyy HH:mm:ss").format(maquina.getLastRun()));
        this.clavePasoLabel.setText(maquina.getStepKey());
    }

    private void bindCheckListener() {
        this.checkBox.setOnCheckedChangeListener((b, c) -> onMaquinaChecked(b, c));
    }
}
