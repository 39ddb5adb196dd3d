/*
 * Click listener on the opciones screen that opens the descuentos activity with request code 1,
 * only after checkAccess grants ADMIN; otherwise it returns and does nothing.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class DescuentosClickListener2 implements View.OnClickListener {

    final opciones pantalla;

            DescuentosClickListener2(opciones pantalla) {
                this.pantalla = pantalla;
            }

            public void onClick(View v) {
            		
            	if (!pantalla.dbHelper.checkAccess(pantalla,"ADMIN")) { return; }

                Intent i = new Intent(pantalla, descuentos.class);

                pantalla.startActivityForResult(i, 1);

            }

        }
