/*
 * Click listener that, on any click, calls saveFamily with an empty string on the familias screen
 * passed to its constructor.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FamilyBackClickListener implements View.OnClickListener {
    final familias familyScreen;

    FamilyBackClickListener(familias familias) {
        this.familyScreen = familias;
    }

    @Override
    public void onClick(View view) {
        this.familyScreen.saveFamily("");
    }
}
