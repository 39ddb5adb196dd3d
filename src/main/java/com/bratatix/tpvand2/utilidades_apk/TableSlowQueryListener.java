/*
 * Checkbox listener for the inicial activity: whenever the watched button becomes checked, it
 * unchecks the table slow-query checkbox, so the two cannot stay checked together through this
 * path.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bratatix.winex_pda3.R;

class TableSlowQueryListener implements CompoundButton.OnCheckedChangeListener {
    final inicial activity;

    TableSlowQueryListener(inicial activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the watched button leaves the other checkbox as it is.
        if (isChecked) {
            ((CheckBox) activity.findViewById(R.id.CHK_CONSULTAS_LENTAS_TABLA)).setChecked(false);
        }
    }
}
