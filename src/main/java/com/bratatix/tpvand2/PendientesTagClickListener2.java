/*
 * In configuration mode, passes the view's String tag and the view to configureButton. Otherwise
 * it calls changeLine with 1 on the selected line, or shows a warning when the selected index is
 * negative.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesTagClickListener2 implements View.OnClickListener {
   final pendientes owner;

   public void onClick(View view) {
      if(this.owner.isConfigMode()) {
         this.owner.configureButton((String)view.getTag(), view);
      } else if(pendientes.selectedLine < 0) {
         AppUtils.showMessage("AVISO", "No hay ninguna linea seleccionada");
      } else {
         this.owner.changeLine(pendientes.selectedLine, 1);
      }
   }

   PendientesTagClickListener2(pendientes owner) {
      this.owner = owner;
   }
}
