/*
 * Switches the articulos screen to page 6. It records the page in a shared static, recolors the
 * tabs with the page 6 button highlighted, shows the top row, scrolls both scrollers back to the
 * start, and hides six other rows and the price toggle. The rows and the scroller come in through
 * the constructor, so the caller decides which views this page shows and hides.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

class ArticulosFamilyClickListener implements View.OnClickListener {
    final articulos articulosScreen;
    final LinearLayout rowTop;
    final HorizontalScrollView scroller;
    final LinearLayout rowA;
    final LinearLayout rowB;
    final LinearLayout rowC;
    final LinearLayout rowD;
    final LinearLayout rowE;
    final LinearLayout rowF;

    ArticulosFamilyClickListener(articulos screen, LinearLayout rowTop, HorizontalScrollView scroller, LinearLayout rowA, LinearLayout rowB, LinearLayout rowC, LinearLayout rowD, LinearLayout rowE, LinearLayout rowF) {
        this.articulosScreen = screen;
        this.rowTop = rowTop;
        this.scroller = scroller;
        this.rowA = rowA;
        this.rowB = rowB;
        this.rowC = rowC;
        this.rowD = rowD;
        this.rowE = rowE;
        this.rowF = rowF;
    }

    public void onClick(View v) {
        pendientes.currentArticlePage = 6;
        this.articulosScreen.applyTabColors();
        // The page 6 button is colored after applyTabColors, so its highlight is the last color
        // set on it.
        this.articulosScreen.page6Button.setBackgroundColor(articulos.primaryColor);
        // The text color changes only when the coloredText flag is on; otherwise the button keeps
        // its current text color.
        if (AppFlags.coloredText) {
            this.articulosScreen.page6Button.setTextColor(articulos.accentColor);
        }
        this.rowTop.setVisibility(View.VISIBLE);
        // Both the row scroller and the screen's main scroll go back to the top-left, so the page
        // opens at its beginning.
        this.scroller.scrollTo(0, 0);
        this.articulosScreen.mainScroll.scrollTo(0, 0);
        this.rowA.setVisibility(View.GONE);
        this.rowB.setVisibility(View.GONE);
        this.rowC.setVisibility(View.GONE);
        this.rowD.setVisibility(View.GONE);
        this.rowE.setVisibility(View.GONE);
        this.rowF.setVisibility(View.GONE);
        this.articulosScreen.togglePricesButton.setVisibility(View.GONE);
    }
}
