/*
 * Sets the conflictos ordering string to "total, fecha_fin" before calling cargarCuentas on the
 * same screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConflictsOkListener implements View.OnClickListener {
   final conflictos conflictos;

   public void onClick(View v) {
      conflictos.columnaOrden = "total, fecha_fin";
      conflictos.cargarCuentas();
   }

   ConflictsOkListener(conflictos conflictos) {
      this.conflictos = conflictos;
   }
}
