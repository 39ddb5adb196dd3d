/*
 * Click handler that asks the config screen to show its stock-recalculation confirmation, with a
 * warning that the operation can take a long time.
 */
package com.bratatix.tpvand2;

import android.view.View;

class RecalcStockClickListener implements View.OnClickListener {
    final config owner;
    RecalcStockClickListener(config owner) {
        this.owner = owner;
    }
    public void onClick(View v) {
        owner.confirmRecalcStock("CONFIRME POR FAVOR!!!", "RECALCULAR STOCK?, LA OPERACION PUEDE TARDAR UN TIEMPO CONSIDERABLE EN COMPLETARSE");
    }
}
