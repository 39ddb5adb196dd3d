/*
 * Click handler for a close button that serves one of two screens: given a proveedor it only
 * finishes that screen; given a lista it closes that screen's cursor, returns RESULT_OK with an
 * empty Intent and finishes it.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CerrarClickListener implements View.OnClickListener {
  final lista owner;
  final proveedor prov;
  
  @Override
  public void onClick(View v) {
    // Exactly one of prov and owner is set by the constructors, so this null check picks the
    // screen.
    if (prov != null) {
      prov.finish();
      return;
    }
    try {
      owner.listaCursor.close();
    }
    catch (Exception e) {
      e.getMessage();
    }
    owner.setResult(Activity.RESULT_OK, new Intent());
    owner.finish();
  }
  
  CerrarClickListener(lista param) {
    super();
    owner = param;
    prov = null;
  }

  CerrarClickListener(proveedor prov) {
    this.prov = prov;
    owner = null;
  }
}
