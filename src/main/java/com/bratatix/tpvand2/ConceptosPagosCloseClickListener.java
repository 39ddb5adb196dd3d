/*
 * Click handler that finishes the conceptospagos screen, which returns to the activity below it in
 * the back stack.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConceptosPagosCloseClickListener implements View.OnClickListener
{
  final conceptospagos conceptospagos;

  ConceptosPagosCloseClickListener(conceptospagos conceptospagos)
  {
    this.conceptospagos = conceptospagos;
  }
  
  public void onClick(View v)
  {
    this.conceptospagos.finish();
  }
}
