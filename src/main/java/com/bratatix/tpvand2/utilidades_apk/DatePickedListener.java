/*
 * Stores a picked date on the owner screen. Tag "desde" sets tvDesde and fechaDesde, and any other
 * tag sets tvHasta and fechaHasta. The display text goes to the label and the value to the field.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.TripleStringCallback;

class DatePickedListener implements TripleStringCallback {
  final corregir_numeros owner;
  DatePickedListener(corregir_numeros owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(String tag, String display, String value) {
    if (tag.equals("desde")) {
      owner.tvDesde.setText(display);
      owner.fechaDesde = value;
    } else {
      owner.tvHasta.setText(display);
      owner.fechaHasta = value;
    }
  }
}
