/*
 * Plain per-row holder for a DebtAdapter row: four text labels and a checkbox, linked to its
 * adapter.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class FilaCheckHolder {
    final DebtAdapter owner;
    TextView label1, label2, label3, label4;
    CheckBox check;

    public FilaCheckHolder(DebtAdapter adaptador) {
        this.owner = adaptador;
    }
}
