package com.bratatix.tpvand2;

import android.view.View;

class InformeOperariosClickListener implements View.OnClickListener
{
  final informe_operarios1 operariosScreen;

  InformeOperariosClickListener(informe_operarios1 paramInformeOperarios1)
  {
    this.operariosScreen = paramInformeOperarios1;
  }
  
  public void onClick(View paramView)
  {
    // Reloads the operator report, always passing true.
    this.operariosScreen.loadReport(Boolean.valueOf(true));
  }
}
