package com.bratatix.tpvand2;

import android.view.View;

class PendientesVisibilityClickListener implements View.OnClickListener {
   final pendientes owner;

   @Override
   public void onClick(View v) {
      // 8 is GONE and 0 is VISIBLE: hides the clear-filter view and shows the list's parent.
      this.owner.filterClearView.setVisibility(8);
      ((View)pendientes.pendientesList.getParent()).setVisibility(0);
   }

   PendientesVisibilityClickListener(pendientes owner) {
      this.owner = owner;
   }
}
