/*
 * Switches the articles screen to its fourth tab. It stores page 4 in the shared static
 * currentArticlePage, resets the colours of all tabs and then highlights this tab's button. It
 * shows the primary panel, hides the five other panels and the price toggle button, and scrolls
 * both the tab strip and the main scroll view back to the start.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

class TabSelectListener2 implements View.OnClickListener {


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
        pendientes.currentArticlePage = 4;
        // The highlight is applied after applyTabColors, so it is the last colour set on this
        // button.
        owner.applyTabColors();
        owner.page4Button.setBackgroundColor(owner.primaryColor);
        // The text colour changes only when coloured text is enabled.
        if (AppFlags.coloredText) owner.page4Button.setTextColor(owner.accentColor);
        primaryPanel.setVisibility(View.VISIBLE);
        scrollView.scrollTo(0, 0);
        owner.mainScroll.scrollTo(0, 0);
        otherPanel1.setVisibility(View.GONE);
        otherPanel2.setVisibility(View.GONE);
        otherPanel3.setVisibility(View.GONE);
        otherPanel4.setVisibility(View.GONE);
        otherPanel5.setVisibility(View.GONE);
        owner.togglePricesButton.setVisibility(View.GONE);
    }

    /**
     * The five other panels are the ones hidden when this tab opens, and their order does not
     * matter.
     */
    TabSelectListener2(articulos owner, LinearLayout primaryPanel, HorizontalScrollView scrollView, LinearLayout otherPanel1, LinearLayout otherPanel2, LinearLayout otherPanel3, LinearLayout otherPanel4, LinearLayout otherPanel5) {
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
