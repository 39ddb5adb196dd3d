/*
 * Applies a picked color to the owner's field, as its background and as its text in decimal, so an
 * opaque color shows as a negative number.
 */
package com.bratatix.tpvand2;

class BackgroundColorCallback implements ColorCallback {
    final fraccion owner;

    public void onColorSelected(Integer color) {
        owner.colorCalorEdit.setBackgroundColor(color);
        owner.colorCalorEdit.setText("" + color);
    }

    BackgroundColorCallback(fraccion activity) {
        super();
        owner = activity;
    }
}
