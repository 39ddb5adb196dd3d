/*
 * Mirrors one row's checkbox into column 1 of that row of the adapter owner's templateRows: "1"
 * when checked, "0" otherwise. The row index is fixed when the listener is built.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class TemplateRowCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AccountListAdapter owner;
    final int position;

    TemplateRowCheckListener(AccountListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.owner.owner.templateRows[this.position][1] = isChecked ? "1" : "0";
    }
}
