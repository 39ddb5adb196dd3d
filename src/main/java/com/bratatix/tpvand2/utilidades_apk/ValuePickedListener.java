/*
 * Shows a picked value on the owner. Tag "desde" fills tvMinDesde and any other tag fills
 * tvMinHasta; only the label is set.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.StringPairCallback;

class ValuePickedListener implements StringPairCallback {
  final corregir_numeros owner;
  ValuePickedListener(corregir_numeros owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(String tag, String value) {
    if (tag.equals("desde")) {
      owner.tvMinDesde.setText(value);
    } else {
      owner.tvMinHasta.setText(value);
    }
  }
}
