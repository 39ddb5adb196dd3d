/*
 * Button in LineDetailDialog that lowers the price field by one after the CAMBIARPVP access check.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PriceDecrementClick implements View.OnClickListener {
    final LineDetailDialog owner;

    PriceDecrementClick(LineDetailDialog lineDetailDialog) {
        this.owner = lineDetailDialog;
    }

    @Override
    public void onClick(View view) {
        if (!Database.checkAccess(this.owner.context, "CAMBIARPVP")) {
            return;
        }
        // A comma decimal is accepted but a dot is written back, e.g. "5,50" becomes "4.5".
        this.owner.priceEdit.setText(Double.valueOf(Double.parseDouble(this.owner.priceEdit.getText().toString().replace(",", ".")) - 1.0d).toString());
    }
}
