/*
 * Reloads the informe_vtasperiodoiva report on click, passing blank text for each of the five
 * loadReport arguments.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InformeVtasPeriodoIvaClickListener implements View.OnClickListener
{
  final informe_vtasperiodoiva periodoIvaScreen;

  InformeVtasPeriodoIvaClickListener(informe_vtasperiodoiva activity)
  {
    this.periodoIvaScreen = activity;
  }
  
  public void onClick(View v)
  {
    this.periodoIvaScreen.loadReport("", "", "", "", "");
  }
}
