package com.bratatix.tpvand2;

/**
 * Shows the chosen text colour on the operator's text colour field, both as background and as its
 * integer text, as ColorValueCallback does for the background colour.
 */
class ColorTextListener implements ColorCallback {
  final operarios owner;
  ColorTextListener(operarios owner) {
    this.owner = owner;
  }
  @Override
  public void onColorSelected(Integer color) {
    owner.textColorField.setBackgroundColor(color);
    owner.textColorField.setText(""+color);
  }
}
