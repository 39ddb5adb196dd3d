/*
 * Checkbox listener for the inicial activity: whenever the watched button becomes checked, it
 * unchecks the archive slow-query checkbox, so both cannot stay checked together through this
 * path.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bratatix.winex_pda3.R;

class ArchiveSlowQueryListener implements CompoundButton.OnCheckedChangeListener {
    final inicial activity;

    ArchiveSlowQueryListener(inicial activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the watched button does nothing here.
        if (isChecked) {
            ((CheckBox) activity.findViewById(R.id.CHK_CONSULTAS_LENTAS_ARCHIVO)).setChecked(false);
        }
    }
}
