/*
 * Plain per-row holder for a FamilyReportAdapter row with four text labels, linked to its adapter.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

public class FilaLabelsHolder {
    final FamilyReportAdapter owner;
    TextView label1, label2, label3, label4;

    public FilaLabelsHolder(FamilyReportAdapter adaptador) {
        this.owner = adaptador;
    }
}
