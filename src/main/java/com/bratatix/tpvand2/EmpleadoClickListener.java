/*
 * Click handler that sets informe_vtasperiodo's static sort key to "EMPLEADO" and then fakes a
 * click on the screen's launch button.
 */
package com.bratatix.tpvand2;

import android.view.View;

        class EmpleadoClickListener implements View.OnClickListener {
            final informe_vtasperiodo screen;

            EmpleadoClickListener(informe_vtasperiodo screen) {
                this.screen=screen;
            }
            @Override
            public void onClick(View v) {
                // Set first because performClick runs the launch handler at once, and it must see
                // the new key.
                informe_vtasperiodo.sortKey = "EMPLEADO";
                screen.lanzarButton.performClick( );
            }
        }
