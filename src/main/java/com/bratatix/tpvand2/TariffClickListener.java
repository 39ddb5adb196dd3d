/*
 * On click, hides owner.tariffPanel, clears coupleFlag, restyles the search and close buttons with
 * "TG1", and sets TARIFA_GLOBAL to 1 on every row of empresas.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TariffClickListener implements View.OnClickListener
{
  final pendientes owner;

  @Override
  public void onClick(View v)
  {
    owner.tariffPanel.setVisibility(View.GONE);
    owner.coupleFlag=false;

    owner.styleButton(pendientes.searchArticles,"TG1","TARIFA",3,false);
    owner.styleButton(pendientes.btnClose,"TG1","",3,false);

    Database.executeUpdate("UPDATE empresas set TARIFA_GLOBAL=1");
  }

  TariffClickListener(pendientes caller)
  {
    owner=caller;
  }
}
