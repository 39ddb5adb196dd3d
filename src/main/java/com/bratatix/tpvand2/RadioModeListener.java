/*
 * Switches the owner between article and family mode from a radio group, enabling the article
 * field only in article mode.
 */
package com.bratatix.tpvand2;

import android.widget.RadioGroup;

import com.bratatix.winex_pda3.R;

class RadioModeListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    final asignar_impresoras owner;

    public void onCheckedChanged(RadioGroup radiogroup, int i) {
        if (i == R.id.RD_ART) {
            owner.isFamilyMode = false;
            owner.articleText.setEnabled(true);
        } else if (i == R.id.RD_FAM) {
            owner.isFamilyMode = true;
            owner.articleText.setEnabled(false);
        }
    }

    RadioModeListener(asignar_impresoras activity) {
        super();
        owner = activity;
    }
}
