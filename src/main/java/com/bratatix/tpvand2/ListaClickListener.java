/*
 * Click listener that tells the owning lista activity to start a new list through nuevaLista.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ListaClickListener implements View.OnClickListener {

    final lista owner;

            ListaClickListener(lista owner) {
                this.owner = owner;
            }

            public void onClick(View v) {                
                owner.nuevaLista();
            }
        }
