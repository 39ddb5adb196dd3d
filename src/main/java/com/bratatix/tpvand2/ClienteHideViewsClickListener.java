/*
 * On click, hides layoutFacturas and layoutDeudas, shows layoutFicha and layoutPie again, and
 * empties idsPartesEnlazados on the cliente screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClienteHideViewsClickListener implements android.view.View.OnClickListener {
   final cliente screen;

   @Override
   public void onClick(View v) {
      this.screen.layoutFacturas.setVisibility(View.GONE);
      this.screen.layoutDeudas.setVisibility(View.GONE);
      this.screen.layoutFicha.setVisibility(View.VISIBLE);
      this.screen.layoutPie.setVisibility(View.VISIBLE);
      this.screen.idsPartesEnlazados.clear();
   }

   ClienteHideViewsClickListener(final cliente screen) {
      this.screen = screen;
   }
}
