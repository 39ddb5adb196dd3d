package com.bratatix.tpvand2;

import android.view.View;

/**
 * Starts a new list through nuevaLista on the lista screen.
 */
class ListaClickListener implements View.OnClickListener {

    final lista da;

            ListaClickListener(lista da) {
                this.da = da;
            }

            public void onClick(View v) {                
                da.nuevaLista();
            }
        }
