/*
 * Switches the albcpra screen to stock mode on click. It sets selectedMode to 2, marks the stock
 * button red, and greys the family and article buttons. It then reloads the items and tells the
 * list's adapter to redraw.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;
import android.widget.BaseAdapter;

import com.bratatix.winex_pda3.R;

class StockModeClickListener implements View.OnClickListener {
    final albcpra stockScreen;

    @Override
    public void onClick(View view) {
        this.stockScreen.selectedMode = 2;
        // The warning is informational only; the switch to stock mode goes ahead whether or not
        // stock calculation on sale is enabled.
        if (!AppParamDefinitions.calculateStockOnSale.isEnabled()) {
            AppUtils.showMessage("AVISO", "No está activo el Control de Stock. La cantidad de stock de todos los artículos se mostrará a Cero en los informes.");
        }
        this.stockScreen.stockButton.setBackgroundResource(R.drawable.est_boton_circulo_rojo);
        this.stockScreen.familyButton.setBackgroundResource(R.drawable.est_boton_circulo_gris);
        this.stockScreen.articleButton.setBackgroundResource(R.drawable.est_boton_circulo_gris);
        this.stockScreen.reloadItems();
        ((BaseAdapter) this.stockScreen.itemList.getAdapter()).notifyDataSetChanged();
    }

    StockModeClickListener(albcpra screen) {
        this.stockScreen = screen;
    }
}
