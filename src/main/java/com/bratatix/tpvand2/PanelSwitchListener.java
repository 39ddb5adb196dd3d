/*
 * Tab handler of the articulos screen for page 5. It records the page in
 * pendientes.currentArticlePage, recolors the tabs, and shows its own panel scrolled to the start.
 * It then hides the six other panels and the price toggle button. The constructor receives the
 * panels in a fixed order: the first is the one shown and the last six are the ones hidden.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

class PanelSwitchListener implements View.OnClickListener {
    final articulos owner;
    final LinearLayout panel;
    final HorizontalScrollView scroller;
    final LinearLayout panel1;
    final LinearLayout panel2;
    final LinearLayout panel3;
    final LinearLayout panel4;
    final LinearLayout panel5;
    final LinearLayout panel6;

    @Override
    public void onClick(View view) {
        pendientes.currentArticlePage = 5;
        // The tabs are recolored before page5Button gets the primary color, so that setting is
        // applied after applyTabColors.
        this.owner.applyTabColors();
        this.owner.page5Button.setBackgroundColor(articulos.primaryColor);
        if (AppFlags.coloredText) {
            this.owner.page5Button.setTextColor(articulos.accentColor);
        }
        this.panel.setVisibility(View.VISIBLE);
        // Both scrolls return to the top left, so the page opens at its start.
        this.scroller.scrollTo(0, 0);
        this.owner.mainScroll.scrollTo(0, 0);
        // GONE, so the hidden panels and togglePricesButton take no space.
        this.panel1.setVisibility(View.GONE);
        this.panel2.setVisibility(View.GONE);
        this.panel3.setVisibility(View.GONE);
        this.panel4.setVisibility(View.GONE);
        this.panel5.setVisibility(View.GONE);
        this.panel6.setVisibility(View.GONE);
        this.owner.togglePricesButton.setVisibility(View.GONE);
    }

    PanelSwitchListener(articulos articulosVar, LinearLayout linearLayout, HorizontalScrollView horizontalScrollView, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7) {
        this.owner = articulosVar;
        this.panel = linearLayout;
        this.scroller = horizontalScrollView;
        this.panel1 = linearLayout2;
        this.panel2 = linearLayout3;
        this.panel3 = linearLayout4;
        this.panel4 = linearLayout5;
        this.panel5 = linearLayout6;
        this.panel6 = linearLayout7;
    }
}
