/*
 * Plain per-row holder for a ReservasAdapter row with six text labels, linked to the adapter.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

public class FilaSixLabelsHolder {
    final ReservasAdapter owner;
    TextView label1, label2, label3, label4, label5, label6;

    public FilaSixLabelsHolder(ReservasAdapter reservasAdapter) {
        this.owner = reservasAdapter;
    }
}
