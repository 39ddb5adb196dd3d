/*
 * Keeps one row's selected flag in step with its check box: column 1 of the owner's
 * usedTemplateRows entry at the bound position becomes "1" when checked and "0" when cleared.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class CheckBoxStateListener implements CompoundButton.OnCheckedChangeListener {

    final PlantillasAdapter owner;
    /**
     * Row index fixed when the listener is built; the compound button passed to onCheckedChanged
     * is never used to pick the row.
     */
    final int position;

    CheckBoxStateListener(PlantillasAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.owner.templates.usedTemplateRows[this.position][1] = "1";
        } else {
            this.owner.templates.usedTemplateRows[this.position][1] = "0";
        }
    }
}
