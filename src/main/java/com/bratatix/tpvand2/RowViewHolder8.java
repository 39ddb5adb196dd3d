/*
 * Holds the title, subtitle, input field and two checkboxes of one row, together with the
 * FormasCobroAdapter that owns it.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class RowViewHolder8
{
    TextView subtitleView;
    EditText inputField;
    CheckBox checkBox;
    CheckBox secondCheckBox;

    TextView titleView;

    final FormasCobroAdapter owner;


    public RowViewHolder8(FormasCobroAdapter ahost) {
        this.owner=ahost;
    }

}
