/*
 * Holds the two text views and the checkbox of one puesto row, tied to its PuestosContainer.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class FilaPuestoHolder {


        TextView firstText;
    TextView secondText;
    final PuestosContainer outer;

    public   FilaPuestoHolder(PuestosContainer adapter2) {
        this.outer=adapter2;
    }

    CheckBox checkBox;
}
