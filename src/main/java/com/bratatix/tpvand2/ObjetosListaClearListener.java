/*
 * Same confirmation prompt for the objetos_lista screen: the title and message are looked up from
 * the CONFIRME_POR_FAVOR and DESEA_BORRAR resources via pendientes.instance before
 * showConfirmDialog is called.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class ObjetosListaClearListener implements android.view.View.OnClickListener {
        final objetos_lista owner;
        ObjetosListaClearListener(objetos_lista owner) {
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
