/*
 * On click, hides the pendientes tariff panel and clears the static tarifasVisible flag. It
 * restyles both static tariff views through styleButton with identical arguments. It then stores 4
 * as TARIFA_GLOBAL on every empresas row, since the UPDATE has no WHERE clause.
 */
package com.bratatix.tpvand2;

import android.view.View;

class GlobalTariffClickListener implements android.view.View.OnClickListener {
   final pendientes screen;

   @Override
   public void onClick(View v) {
      screen.tariffPanel.setVisibility(View.GONE);
      pendientes.tarifasVisible = false;
      pendientes.styleButton(
          pendientes.primaryTarifaView,
          "TG4",
          "TARIFA",
          3,
          false
      );
      pendientes.styleButton(
          pendientes.secondaryTarifaView,
          "TG4",
          "TARIFA",
          3,
          false
      );
      Database.executeUpdate("UPDATE empresas set TARIFA_GLOBAL=4");
   }

   GlobalTariffClickListener(final pendientes screen) {
      this.screen = screen;
   }
}
