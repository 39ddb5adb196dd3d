package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

/**
 * Only asks for confirmation. Both strings are read from application-context resources, so they
 * follow the app's locale, and nothing is cleared here.
 */
class ObjetosListaClearListener implements android.view.View.OnClickListener {
        final objetos_lista c;
        ObjetosListaClearListener(objetos_lista c) {
            this.c = c;
        }

        @Override
        public void onClick(View v) {
            c.showConfirmDialog(pendientes.instance.getResources().
                                              getString(R.string.CONFIRME_POR_FAVOR),
                                              pendientes.instance.getResources().
                                              getString(R.string.DESEA_BORRAR));
        }
    }
