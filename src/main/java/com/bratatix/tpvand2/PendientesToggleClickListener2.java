package com.bratatix.tpvand2;

import android.view.View;

class PendientesToggleClickListener2 implements View.OnClickListener {
   final pendientes owner;

   @Override
   public void onClick(View v) {
      // A shown panel collapses, and a hidden or gone one expands.
      if (pendientes.filterPanel.getVisibility() == View.VISIBLE) {
         this.owner.collapsePanel();
      } else {
         this.owner.expandPanel();
      }
   }

   PendientesToggleClickListener2(pendientes owner) {
      this.owner = owner;
   }
}
