/*
 * Click listener created with the opciones screen it belongs to.
 */
package com.bratatix.tpvand2;

import android.view.View;

class OpcionesClickListener2 implements View.OnClickListener {
   final opciones owner;

   OpcionesClickListener2(opciones owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
   }
}
