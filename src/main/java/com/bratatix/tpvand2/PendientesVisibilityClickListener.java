/*
 * Click handler on the pendientes screen that changes only which of two views is visible and
 * leaves the filter values as they are.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesVisibilityClickListener implements View.OnClickListener {
   final pendientes owner;

   @Override
   public void onClick(View v) {
      // Hides the clear-filter view and shows the list's parent.
      this.owner.filterClearView.setVisibility(View.GONE);
      ((View)pendientes.pendientesList.getParent()).setVisibility(View.VISIBLE);
   }

   PendientesVisibilityClickListener(pendientes owner) {
      this.owner = owner;
   }
}
