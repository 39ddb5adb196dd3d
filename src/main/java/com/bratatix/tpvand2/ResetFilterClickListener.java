/*
 * Clears the filter on the albcpra screen. It sets filterMode to 0, greys both filter buttons and
 * marks the all button red. It then reapplies the filter before notifying the lines adapter, so
 * the list redraws the newly filtered data.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

import com.bratatix.winex_pda3.R;

class ResetFilterClickListener implements View.OnClickListener {
    final albcpra albaranScreen;

    ResetFilterClickListener(albcpra albcpra) {

        albaranScreen = albcpra;
    }

    @Override
    public void onClick(View view) {
        albaranScreen.filterMode = 0;
        albaranScreen.firstFilterButton.setBackgroundResource(R.drawable.est_boton_circulo_gris);
        albaranScreen.secondFilterButton.setBackgroundResource(R.drawable.est_boton_circulo_gris);
        albaranScreen.allFilterButton.setBackgroundResource(R.drawable.est_boton_circulo_rojo);
        albaranScreen.applyFilter();
        ((BaseAdapter) albaranScreen.linesList.getAdapter()).notifyDataSetChanged();
    }
}
