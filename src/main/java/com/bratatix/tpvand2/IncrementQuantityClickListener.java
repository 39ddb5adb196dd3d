package com.bratatix.tpvand2;

import android.view.View;

/**
 * The + of the units in the line detail: one unit more, as QuantityMinusListener takes one off
 * (saved lines need the CAMBIARUNI right).
 */
class IncrementQuantityClickListener implements View.OnClickListener {
    final LineDetailDialog row;

    IncrementQuantityClickListener(LineDetailDialog row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        if (pendientes.orderLines.get(row.lineIndex).lineId != 0) {
            if (!Database.checkAccess(row.context, "CAMBIARUNI"))
                return;
        }
        double quantity;
        try {
            quantity = Double.parseDouble(row.unitsEdit.getText().toString().replace(",", ".")) + 1;
        } catch (NumberFormatException e) {
            return;
        }
        row.unitsEdit.setText("" + quantity);
    }
}
