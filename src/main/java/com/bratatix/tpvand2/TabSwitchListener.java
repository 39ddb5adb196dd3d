/*
 * Shows the first of the three layouts passed in and hides the other two, after colorButtons runs
 * and page3Button is given the primary color.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.LinearLayout;

class TabSwitchListener implements View.OnClickListener {
    final puesto owner;
    final LinearLayout layout1;
    final LinearLayout layout2;
    final LinearLayout layout3;

    TabSwitchListener(puesto puesto, LinearLayout linearLayout,
                LinearLayout linearLayout2, LinearLayout linearLayout3) {
        this.owner = puesto;
        this.layout1 = linearLayout;
        this.layout2 = linearLayout2;
        this.layout3 = linearLayout3;
    }

    @Override
    public void onClick(View view) {

        // Runs before the highlight, so any color it gives page3Button is overwritten by the lines
        // that follow. The text color changes only when coloredText is on.
        owner.colorButtons();
        owner.page3Button.setBackgroundColor(puesto.primaryColor);
        if (AppFlags.coloredText) {
            owner.page3Button.setTextColor(puesto.accentColor);
        }
        // GONE rather than INVISIBLE, so the hidden layouts take up no space.
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
    }
}
