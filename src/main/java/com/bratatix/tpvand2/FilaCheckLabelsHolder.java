/*
 * Plain per-row holder for a SalasListaAdapter row: one checkbox and three text labels, linked to
 * its adapter.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class FilaCheckLabelsHolder {
    final SalasListaAdapter owner;
    CheckBox check;
    TextView label1, label2, label3;

    public FilaCheckLabelsHolder(SalasListaAdapter adaptador) {
        this.owner = adaptador;
    }
}
