/*
 * Calls reloadStock before printStock, so the second step works on freshly loaded stock.
 */
package com.bratatix.tpvand2;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

        final articulos_stock stockScreen;


        RefreshClickListener(articulos_stock stockScreen) {
            this.stockScreen = stockScreen;
        }

        public void onClick(View v) {
            stockScreen.reloadStock();
            stockScreen.printStock();
        }
    };
