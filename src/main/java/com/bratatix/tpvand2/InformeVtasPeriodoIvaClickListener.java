package com.bratatix.tpvand2;

import android.view.View;

class InformeVtasPeriodoIvaClickListener implements View.OnClickListener
{
  final informe_vtasperiodoiva periodoIvaScreen;

  InformeVtasPeriodoIvaClickListener(informe_vtasperiodoiva paramInformeVtasPeriodoIva)
  {
    this.periodoIvaScreen = paramInformeVtasPeriodoIva;
  }
  
  public void onClick(View paramView)
  {
    // Reloads the report with all five string arguments empty.
    this.periodoIvaScreen.loadReport("", "", "", "", "");
  }
}
