package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

/**
 * Taps on rows of informe_operarios1 have no effect; the handler body is empty.
 */
class InformeOperariosItemClickListener
  implements AdapterView.OnItemClickListener
{
  final informe_operarios1 owner;

  InformeOperariosItemClickListener(informe_operarios1 paramInformeOperarios1)
  {
    this.owner = paramInformeOperarios1;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
  }
}
