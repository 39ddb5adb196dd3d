/*
 * Applies a picked colour to the operator's colour field, both as its background and as its
 * integer text. For example, opaque red shows as -65536.
 */
package com.bratatix.tpvand2;

class ColorValueCallback implements ColorCallback {
  final operarios owner;
  ColorValueCallback(operarios owner) {
    this.owner = owner;
  }
  @Override
  public void onColorSelected(Integer color) {
    owner.backgroundColorField.setBackgroundColor(color);
    owner.backgroundColorField.setText(""+color);
  }
}
