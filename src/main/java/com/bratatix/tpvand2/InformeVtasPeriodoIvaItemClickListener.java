/*
 * Holds the informe_vtasperiodoiva screen as owner, but its item click method is empty, so tapping
 * a list row does nothing.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class InformeVtasPeriodoIvaItemClickListener
  implements AdapterView.OnItemClickListener
{
  final informe_vtasperiodoiva owner;

  InformeVtasPeriodoIvaItemClickListener(informe_vtasperiodoiva activity)
  {
    this.owner = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
  }
}
