package com.bratatix.tpvand2;

import android.view.View;

class ClienteHideViewsClickListener implements android.view.View.OnClickListener {
   final cliente screen;

   @Override
   public void onClick(View v) {
      this.screen.layoutFacturas.setVisibility(8);
      this.screen.layoutDeudas.setVisibility(8);
      this.screen.layoutFicha.setVisibility(0);
      this.screen.layoutPie.setVisibility(0);
      this.screen.idsPartesEnlazados.clear();
   }

   ClienteHideViewsClickListener(final cliente screen) {
      this.screen = screen;
   }
}
