/*
 * Toggles sorting of the cierresanteriores list by CONTADO. The first click from another column
 * sorts descending, and later clicks flip sortOrder between DESC and empty.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ToggleSortClickListener implements android.view.View.OnClickListener {
   final cierresanteriores screen;

   ToggleSortClickListener(final cierresanteriores screen) {
      this.screen = screen;
   }

   @Override
   public void onClick(final View v) {
      if (this.screen.sortColumn.equals("CONTADO")) {
         if (this.screen.sortOrder.equals("DESC")) {
            this.screen.sortOrder = "";
         } else {
            this.screen.sortOrder = "DESC";
         }
      } else {
         this.screen.sortColumn = "CONTADO";
         this.screen.sortOrder = "DESC";
      }

      cierresanteriores target = this.screen;
      StringBuilder builder = new StringBuilder();
      builder.append(this.screen.sortColumn);
      builder.append(" ");
      builder.append(this.screen.sortOrder);
      // Column and order are joined with a space, giving "CONTADO DESC" or "CONTADO " with a
      // trailing space, before cargarlista reloads the list.
      target.orderBy = builder.toString();
      this.screen.cargarlista();
   }
}
