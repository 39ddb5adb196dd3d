/*
 * Reloads the operators report on click by calling loadReport with the Boolean true.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InformeOperariosClickListener implements View.OnClickListener
{
  final informe_operarios1 operariosScreen;

  InformeOperariosClickListener(informe_operarios1 activity)
  {
    this.operariosScreen = activity;
  }
  
  public void onClick(View v)
  {
    this.operariosScreen.loadReport(Boolean.valueOf(true));
  }
}
