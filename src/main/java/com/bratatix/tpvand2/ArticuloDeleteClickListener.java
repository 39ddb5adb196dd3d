/*
 * Asks the owning articulos screen to show a confirmation dialog on each click. This listener
 * deletes nothing itself.
 */
package com.bratatix.tpvand2;

import android.view.View;

/**
 * Pide confirmación antes de borrar el artículo.
 */
class ArticuloDeleteClickListener implements View.OnClickListener {
   final articulos owner;

   ArticuloDeleteClickListener(articulos owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View v) {
      this.owner.showConfirmDialog("CONFIRME POR FAVOR!!!", "¿SEGURO QUE DESEA BORRAR?");
   }
}
