/*
 * Click handler for one tab of the puesto screen. Its three layouts are fixed at construction, and
 * its colours come from puesto's static fields.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows layout1 and hides the other two layouts. page2Button gets the highlight colours, as
 * TabSwitchListener does for page3Button.
 */
class Page2SwitchListener implements View.OnClickListener {
    final puesto owner;
    final LinearLayout layout1;
    final LinearLayout layout2;
    final LinearLayout layout3;

    Page2SwitchListener(puesto puesto, LinearLayout linearLayout,
                LinearLayout linearLayout2, LinearLayout linearLayout3) {
        this.owner = puesto;
        this.layout1 = linearLayout;
        this.layout2 = linearLayout2;
        this.layout3 = linearLayout3;
    }

    @Override
    public void onClick(View view) {
        // Runs first so that the previous tab's colours are reset before page2Button is coloured.
        // In the reverse order the reset would undo the highlight.
        owner.colorButtons();
        owner.page2Button.setBackgroundColor(puesto.primaryColor);
        // The text colour changes only when AppFlags.coloredText is set. Otherwise it is left as
        // it is.
        if (AppFlags.coloredText) {
            owner.page2Button.setTextColor(puesto.accentColor);
        }
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
    }
}
