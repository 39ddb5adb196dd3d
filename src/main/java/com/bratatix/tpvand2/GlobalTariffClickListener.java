package com.bratatix.tpvand2;

import android.view.View;

class GlobalTariffClickListener implements android.view.View.OnClickListener {
   final pendientes screen;

   @Override
   public void onClick(View v) {
      screen.tarifasLayout.setVisibility(8);
      pendientes.tarifasVisible = false;
      pendientes.setTarifaButton(
          pendientes.primaryTarifaView,
          "TG4",
          "TARIFA",
          3,
          false
      );
      pendientes.setTarifaButton(
          pendientes.secondaryTarifaView,
          "TG4",
          "TARIFA",
          3,
          false
      );
      Database db = pendientes.db;
      Database.executeUpdate("UPDATE empresas set TARIFA_GLOBAL=4");
   }

   GlobalTariffClickListener(final pendientes screen) {
      this.screen = screen;
   }
}
