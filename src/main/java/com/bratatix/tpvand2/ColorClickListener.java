/*
 * Click handler that calls saveName on the color screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ColorClickListener implements View.OnClickListener {

    final color color;

    ColorClickListener(final color color) {
        this.color = color;
    }

    @Override
    public void onClick(final View view) {
        color.saveName();
    }

}
