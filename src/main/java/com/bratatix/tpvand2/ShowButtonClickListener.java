/*
 * Click listener that shows a chosen button by setting it VISIBLE whenever the view it is attached
 * to is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.Button;

class ShowButtonClickListener implements View.OnClickListener {
    final OperatorSelectionDialog toggleScreen;

    final Button button;

    @Override
    public void onClick(View v) {
        this.button.setVisibility(View.VISIBLE);
    }

    ShowButtonClickListener(OperatorSelectionDialog toggle, Button button) {
        this.toggleScreen = toggle;
        this.button = button;
    }
}
