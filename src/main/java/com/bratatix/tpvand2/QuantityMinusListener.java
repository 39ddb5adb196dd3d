/*
 * Lowers the units field of a line detail dialog by one.
 */
package com.bratatix.tpvand2;

import android.view.View;

class QuantityMinusListener implements View.OnClickListener {
    final LineDetailDialog row;

    QuantityMinusListener(LineDetailDialog row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        // Lines with a nonzero lineId need CAMBIARUNI access; a denied check leaves the field
        // unchanged.
        if (pendientes.orderLines.get(row.lineIndex).lineId != 0) {
            if (!Database.checkAccess(row.context, "CAMBIARUNI"))
                return;
        }
        double quantity;
        try {
            // A comma decimal is accepted, so "2,5" gives 1.5, and "3" is written back as "2.0".
            // Unparsable text leaves the field as it was.
            quantity = Double.parseDouble(row.unitsEdit.getText().toString().replace(",", ".")) - 1;
        } catch (NumberFormatException e) {
            return;
        }
        row.unitsEdit.setText("" + quantity);
    }
}
