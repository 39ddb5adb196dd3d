/*
 * Holds the informe_operarios1 screen as owner, but its item click method is empty, so tapping a
 * row does nothing.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class InformeOperariosItemClickListener
  implements AdapterView.OnItemClickListener
{
  final informe_operarios1 owner;

  InformeOperariosItemClickListener(informe_operarios1 activity)
  {
    this.owner = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
  }
}
