/*
 * Click listener that asks the owning mesas_lista screen for a confirmation dialog. Its title and
 * message come from the CONFIRME_POR_FAVOR and DESEA_BORRAR string resources, read through
 * pendientes.instance.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class MesasListaClearListener implements android.view.View.OnClickListener {
        final mesas_lista owner;
        MesasListaClearListener(mesas_lista owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.showConfirmDialog(pendientes.instance.getResources().
                                              getString(R.string.CONFIRME_POR_FAVOR),
                                              pendientes.instance.getResources().
                                              getString(R.string.DESEA_BORRAR));
        }
    }
