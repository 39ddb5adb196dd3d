/*
 * Handles a click built with the articulos screen and the six tab panels. Each click writes the
 * shared page number first and then rewrites colours, visibility and scroll positions. Repeated
 * clicks therefore leave the same state.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Selects tab 1 of articulos (general data): highlights its button, shows its panel from the start
 * and hides the five other panels; the prices toggle is shown on this tab.
 */
class GeneralTabListener implements View.OnClickListener {
    final articulos owner;
    final LinearLayout primaryPanel;
    final HorizontalScrollView scrollView;
    final LinearLayout otherPanel1;
    final LinearLayout otherPanel2;
    final LinearLayout otherPanel3;
    final LinearLayout otherPanel4;
    final LinearLayout otherPanel5;
    @Override
    public void onClick(View v) {
        // This is a static field of pendientes, so the current tab is visible to code outside this
        // screen; it is set before any view changes.
        pendientes.currentArticlePage = 1;
        // It runs before page1Button is coloured, so whatever it sets on the tab buttons is
        // overridden for this button by the next lines.
        owner.applyTabColors();
        owner.page1Button.setBackgroundColor(articulos.primaryColor);
        // With AppFlags.coloredText off, the button keeps whatever text colour it already had.
        if (AppFlags.coloredText) owner.page1Button.setTextColor(articulos.accentColor);
        primaryPanel.setVisibility(View.VISIBLE);
        scrollView.scrollTo(0, 0);
        // Both the tab's horizontal scroll and the whole screen's scroll return to the origin.
        owner.mainScroll.scrollTo(0, 0);
        otherPanel1.setVisibility(View.GONE);
        otherPanel2.setVisibility(View.GONE);
        otherPanel3.setVisibility(View.GONE);
        otherPanel4.setVisibility(View.GONE);
        otherPanel5.setVisibility(View.GONE);
        owner.togglePricesButton.setVisibility(View.VISIBLE);
    }
    GeneralTabListener(articulos owner, LinearLayout primaryPanel, HorizontalScrollView scrollView, LinearLayout otherPanel1, LinearLayout otherPanel2, LinearLayout otherPanel3, LinearLayout otherPanel4, LinearLayout otherPanel5) {
        this.owner = owner;
        this.primaryPanel = primaryPanel;
        this.scrollView = scrollView;
        this.otherPanel1 = otherPanel1;
        this.otherPanel2 = otherPanel2;
        this.otherPanel3 = otherPanel3;
        this.otherPanel4 = otherPanel4;
        this.otherPanel5 = otherPanel5;
    }
}
