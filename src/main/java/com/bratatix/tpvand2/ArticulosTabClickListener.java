/*
 * Switches the article screen to its second tab page. It records page 2 in the shared static
 * pendientes.currentArticlePage and resets the tab colours through the owner. It highlights this
 * tab's button, shows one panel and scrolls both scroll views to the top. It then hides the five
 * other panels and shows the prices toggle button.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ArticulosTabClickListener implements android.view.View.OnClickListener {
    final articulos articulos;
    final android.widget.LinearLayout shownPanel;
    final android.widget.LinearLayout firstPanel;
    final android.widget.LinearLayout secondPanel;
    final android.widget.LinearLayout thirdPanel;
    final android.widget.LinearLayout fourthPanel;
    final android.widget.LinearLayout fifthPanel;

    @Override
    public void onClick(View v) {
        pendientes.currentArticlePage = 2;
        // applyTabColors runs before the highlight, so the page-2 button colour set on the next
        // line is the last one applied.
        articulos.applyTabColors();
        articulos.page2Button.setBackgroundColor(articulos.primaryColor);
        // The accent text colour is set only when AppFlags.loomis is true.
        if (AppFlags.loomis)
            articulos.page2Button.setTextColor(articulos.accentColor);
        shownPanel.setVisibility(View.VISIBLE);
        articulos.hosteleriaScroll.scrollTo(0, 0);
        articulos.mainScroll.scrollTo(0, 0);
        firstPanel.setVisibility(View.GONE);
        secondPanel.setVisibility(View.GONE);
        thirdPanel.setVisibility(View.GONE);
        fourthPanel.setVisibility(View.GONE);
        fifthPanel.setVisibility(View.GONE);
        articulos.togglePricesButton.setVisibility(View.VISIBLE);
    }

    /**
     * The first layout becomes the panel that is shown; the other five are hidden on every click.
     */
    ArticulosTabClickListener(articulos articulosActivity, android.widget.LinearLayout layout, android.widget.LinearLayout layout2, android.widget.LinearLayout layout3, android.widget.LinearLayout layout4, android.widget.LinearLayout layout5, android.widget.LinearLayout layout6) {
        articulos = articulosActivity;
        shownPanel = layout;
        firstPanel = layout2;
        secondPanel = layout3;
        thirdPanel = layout4;
        fourthPanel = layout5;
        fifthPanel = layout6;
    }
}
