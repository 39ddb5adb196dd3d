/*
 * Applies an edit-dialog result to the selected line of pendientes.orderLines, inside a progress
 * wrapper. For a line not marked selected, it updates cost, detail, course, drawing, description,
 * quantity and price. It logs any quantity or price change, recomputes the amount, and saves the
 * line plus any S2 lines that follow it when the line has a nonzero lineId. For a selected line
 * only the transfer quantity is set. Afterward the list is redrawn and pending data refreshed,
 * unless quantity validation rejects the change.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.BaseAdapter;

import app.ui2.ProgressDialogs;

import util.IntParser;

import java.sql.SQLException;

/**
 * The line is found through owner.selectedLineIndex when the work runs, not when the callback is
 * created.
 */
class PendientesLineUpdater implements ResultCallback {
    final pendientes owner;

    PendientesLineUpdater(pendientes owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String detail, String description, String quantityText, String priceText, String costText, String kitchenGroupText, boolean hasDrawing, Bitmap drawing) {
        // All updates run through ProgressDialogs.runWithProgressFlag with a please-wait message.
        ProgressDialogs.runWithProgressFlag(this.owner, "El proceso se está realizando\nPor favor espere...", () -> {
            // A line already marked selected skips to the else branch and only takes the new
            // quantity as transferQuantity.
            if (!pendientes.orderLines.get(owner.selectedLineIndex).selected) {
                pendientes.orderLines.get(owner.selectedLineIndex).cost = IntParser.toDouble(costText);
                pendientes.orderLines.get(owner.selectedLineIndex).detail = detail;
                // Empty course text first resets the course to -2 with an empty name. The search
                // below can still match if some course name is itself empty.
                if (kitchenGroupText.isEmpty()) {
                    pendientes.orderLines.get(owner.selectedLineIndex).kitchenGroup = -2;
                    pendientes.orderLines.get(owner.selectedLineIndex).kitchenGroupName = "";
                }
                // Case-insensitive linear search of courseNames, where the first match wins. For
                // example, "segundos" matching "SEGUNDOS" at index 1 sets kitchenGroup to 1. With
                // no match, kitchenGroup keeps its earlier value.
                int i = 0;
                while (true) {
                    String[] names = pendientes.courseNames;
                    if (i >= names.length) {
                        break;
                    } else if (kitchenGroupText.equalsIgnoreCase(names[i])) {
                        pendientes.orderLines.get(owner.selectedLineIndex).kitchenGroup = i;
                        break;
                    } else {
                        i++;
                    }
                }
                try {
                    // With kitchenGroup at -2 or otherwise out of range, the array access throws
                    // and is swallowed. The name then keeps whatever it held before.
                    pendientes.orderLines.get(owner.selectedLineIndex).kitchenGroupName = pendientes.courseNames[pendientes.orderLines.get(owner.selectedLineIndex).kitchenGroup];
                } catch (Exception e) {
                }

                /* Añadir el tema de los combinables. */
                for (int next = owner.selectedLineIndex + 1; next < pendientes.orderLines.size(); next++) {

                    // Only runs when the edited line's combinable type is S1 or X1. Each directly
                    // following S2 line inherits its course, and the first following line with a
                    // description that is not S2 ends the walk. Lines with a null description are
                    // passed over without stopping.
                    if (pendientes.orderLines.get(next).description != null && (
                            AppUtils.nullToEmpty(pendientes.orderLines.get(owner.selectedLineIndex).combinableType).equals("S1")
                                    || AppUtils.nullToEmpty(pendientes.orderLines.get(owner.selectedLineIndex).combinableType).equals("X1")
                    )) {

                        if (AppUtils.nullToEmpty(pendientes.orderLines.get(next).combinableType).equals("S2")) {
                            pendientes.orderLines.get(next).kitchenGroup = pendientes.orderLines.get(owner.selectedLineIndex).kitchenGroup;
                            pendientes.orderLines.get(next).kitchenGroupName = pendientes.orderLines.get(owner.selectedLineIndex).kitchenGroupName;
                            ((BaseAdapter) pendientes.linesList.getAdapter()).notifyDataSetChanged();


                        } else {
                            break;
                        }
                    }
                }

                // The drawing is stored and its id kept on the line. A SQLException shows an error
                // and logs the trace, then the rest of the update continues.
                if (hasDrawing) {
                    try {
                        pendientes.orderLines.get(owner.selectedLineIndex).drawingNoteId = AppUtils.saveDrawing(drawing);
                    } catch (SQLException ex) {
                        AppUtils.showMessage("ERROR", "Error subiendo dibujo a base de datos");
                        Log.e("ERROR", Log.getStackTraceString(ex));
                    }
                }
                // Compared before the field is overwritten, so the log holds the old and the new
                // value. The new text is shown with a comma decimal separator, for example "2.5"
                // as "2,5".
                if (pendientes.orderLines.get(owner.selectedLineIndex).quantity != IntParser.toDouble(quantityText)) {
                    AppUtils.logEvent("CAMBIOU", "CAMBIO CANTIDAD " + pendientes.orderLines.get(owner.selectedLineIndex).description + " DE " + pendientes.orderLines.get(owner.selectedLineIndex).quantity + " a " + quantityText.replace(".", ","), pendientes.operatorCodeLabel.getText().toString().trim() + " " + pendientes.operatorNameLabel.getText().toString(), pendientes.orderLines.get(owner.selectedLineIndex).description, IntParser.toInt(pendientes.currentTicket, 0), 0.0d, 0, false, "");
                }
                // The comparison uses the unrounded parsed price, while the line stores the
                // rounded value.
                if (pendientes.orderLines.get(owner.selectedLineIndex).unitSalePrice != IntParser.toDouble(priceText)) {
                    AppUtils.logEvent("CAMBIOP", "CAMBIO PRECIO " + pendientes.orderLines.get(owner.selectedLineIndex).description + " DE " + pendientes.orderLines.get(owner.selectedLineIndex).unitSalePrice + " a " + priceText.replace(".", ","), pendientes.operatorCodeLabel.getText().toString().trim() + " " + pendientes.operatorNameLabel.getText().toString(), pendientes.orderLines.get(owner.selectedLineIndex).description, IntParser.toInt(pendientes.currentTicket, 0), 0.0d, 0, false, "");
                }
                pendientes.orderLines.get(owner.selectedLineIndex).description = description;
                // The previous quantity is kept for validateQuantityChange.
                double oldQuantity = pendientes.orderLines.get(owner.selectedLineIndex).quantity;
                pendientes.orderLines.get(owner.selectedLineIndex).quantity = IntParser.toDouble(quantityText);
                // The price is rounded to the configured number of amount decimals.
                pendientes.orderLines.get(owner.selectedLineIndex).unitSalePrice = AppUtils.round(IntParser.toDouble(priceText), AppParamDefinitions.amountDecimals.getIntParsed());
                // A rejected change returns before the amount, save, redraw and refresh steps. The
                // description, quantity and price set above stay as assigned.
                if (pendientes.validateQuantities && !pendientes.validateQuantityChange(oldQuantity, pendientes.orderLines.get(owner.selectedLineIndex))) {
                    return;
                }
                // amount = quantity × price, rounded. For example, 3 × 1.25 gives 3.75.
                pendientes.orderLines.get(owner.selectedLineIndex).amount = AppUtils.round(pendientes.orderLines.get(owner.selectedLineIndex).quantity * pendientes.orderLines.get(owner.selectedLineIndex).unitSalePrice, AppParamDefinitions.amountDecimals.getIntParsed());
                // Only lines with a nonzero lineId are saved here.
                if (pendientes.orderLines.get(owner.selectedLineIndex).lineId != 0) {
                    pendientes.saveLine(owner.selectedLineIndex);
                    // Repeats the S1/X1 walk to also save each following S2 line whose course was
                    // updated above.
                    for (int next = owner.selectedLineIndex + 1; next < pendientes.orderLines.size(); next++) {
                        if (pendientes.orderLines.get(next).description != null) {

                            if (AppUtils.nullToEmpty(pendientes.orderLines.get(owner.selectedLineIndex).combinableType).equals("S1") || AppUtils.nullToEmpty(pendientes.orderLines.get(owner.selectedLineIndex).combinableType).equals("X1")) {

                                if (AppUtils.nullToEmpty(pendientes.orderLines.get(next).combinableType).equals("S2")) {
                                    pendientes.saveLine(next);
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                // Parsed from text like the other numbers. This is the only change made for a
                // selected line.
                pendientes.orderLines.get(owner.selectedLineIndex).transferQuantity = IntParser.toDouble(quantityText);
            }
            ((BaseAdapter) pendientes.linesList.getAdapter()).notifyDataSetChanged();
            // Runs after every path except the validation return.
            pendientes.refreshPending();
        });
    }
}
