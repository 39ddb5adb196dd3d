/*
 * Mirrors a checkbox into the row table of the adapter's owner. Column 1 of the given row becomes
 * "1" when checked and "0" when unchecked.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class CheckedFlagListener implements CompoundButton.OnCheckedChangeListener {
    final ArticuloListAdapter owner;
    final int index;

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        if (isChecked)
            owner.owner.articleRows[index][1] = "1";
        else
            owner.owner.articleRows[index][1] = "0";
    }

    /**
     * rowIndex must be a valid row of articleRows, or the write in onCheckedChanged throws.
     */
    CheckedFlagListener(com.bratatix.tpvand2.ArticuloListAdapter articuloListAdapter, int rowIndex) {
        owner = articuloListAdapter;
        index = rowIndex;
    }
}
