/*
 * When the dialog is confirmed, applies the quantity typed into albcpra's static input, then
 * recalculates, refreshes the totals and redraws the line list.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.BaseAdapter;

class QuantityDialogListener implements DialogInterface.OnClickListener {

        final albcpra screen;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
           // Input that is empty or not a number is only logged; the recalculation and redraw
           // below still run.
           screen.applyQuantity(Integer.parseInt(albcpra.quantityInput));
        }  catch (Exception e) {
            Log.d("264532brcnt", e.getClass().getName()+": "+e.getMessage());
        }
        screen.recalculate();
        screen.refreshTotals();
        ((BaseAdapter) screen.linesList.getAdapter()).notifyDataSetChanged();
    }

    QuantityDialogListener(albcpra screen) {
        this.screen = screen;
    }
}
