package com.bratatix.tpvand2;

import android.view.View;

class ConceptosPagosCloseClickListener implements View.OnClickListener
{
  final conceptospagos conceptospagos;

  ConceptosPagosCloseClickListener(conceptospagos paramconceptospagos)
  {
    this.conceptospagos = paramconceptospagos;
  }
  
  public void onClick(View paramView)
  {
    // Finishes without setting a result for the caller.
    this.conceptospagos.finish();
  }
}
