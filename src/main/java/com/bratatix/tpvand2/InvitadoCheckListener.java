/*
 * Checkbox listener that writes the check state of one guest row into the static invitadores.rows
 * table, storing "1" when checked and "0" when unchecked in column 1 of row index.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class InvitadoCheckListener implements CompoundButton.OnCheckedChangeListener {
    final InvitadoresAdapter row;
    final int index;

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        if (isChecked) {
            invitadores.rows[this.index][1] = "1";
        } else {
            invitadores.rows[this.index][1] = "0";
        }
    }

    InvitadoCheckListener(InvitadoresAdapter adapter, int index) {
        this.row = adapter;
        this.index = index;
    }
}
