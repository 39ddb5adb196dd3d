/*
 * Applies text typed into an input prompt on the pendientes screen, choosing what to do from the
 * field code the prompt was opened with. onValueSelected runs the work under a progress indicator.
 * applyInput then writes observations for the current ticket to p1011997, applies a code, saves or
 * confirms the account, or edits the last order line's description. It ends by clearing the shared
 * textInputOpen flag and posting a relayout of the lines container to the UI thread.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.OrderLine;
import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;
import app.ui2.SqlUtils;

import android.widget.BaseAdapter;

import java.util.List;

class ObservationEditCallback implements SelectionCallback {
    final pendientes screen;

    ObservationEditCallback(pendientes screen) {
        this.screen = screen;
    }

    private void applyInput(int field, String text) {
        // Fields 0 to 2 reach the database only when the text is non-empty or skipEmptyText
        // returns false; fields 10 and 11 never enter this block.
        if (field != 10 && field != 11 && (!AppUtils.nullToEmpty(text).equals("") || !pendientes.skipEmptyText())) {
            // Fields 0 and 1 both update OBSERVACI2, the cached observation and the header label,
            // then may open the account if a name is pending.
            if (field == 0 || field == 1) {
                Database database = pendientes.db;
                // The text goes in through a latin1 binary cast, while the ticket number is
                // quote-escaped into a literal.
                Database.execute("update p1011997 set OBSERVACI2=" + SqlUtils.toBinaryCast(text, "latin1") + " where N_PARTE='" + escapeLiteral(pendientes.currentTicket)
                        + "'");
                pendientes.observacion = text;
                pendientes.headerLabel.setText(pendientes.headerPrefix + " " + pendientes.headerTitle + " " + pendientes.observacion);
                pendientes.observacionChanged = true;
                if (pendientes.accountNamePending) {
                    // When saving an account without a name is not allowed, blank text shows a
                    // warning instead of opening the account.
                    if (!AppParamDefinitions.allowSaveBarAccountNoName.isEnabled() && text.trim().isEmpty()) {
                        AppUtils.showMessage("Aviso", "Debe introducir obligatoriamente un nombre para la cuenta.");
                    } else {
                        this.screen.openAccount(0, 0);
                    }
                }
            }
            if (field == 2) {
                Database database = pendientes.db;
                Database.execute("update p1011997 set OBSERVACI3=" + SqlUtils.toBinaryCast(text, "latin1") + " where N_PARTE='" + escapeLiteral(pendientes.currentTicket)
                        + "'");
                pendientes.observacion3 = text;
            }
        }
        // Field 3 passes non-empty text to applyCode; empty text does nothing.
        if (!AppUtils.nullToEmpty(text).equals("") && field == 3) {
            this.screen.applyCode(text);
        }
        // Fields 10, 11 and 12 only store the text as the observation, with no database write; 10
        // then saves the account and 11 clicks the confirm button.
        if (field == 10) {
            pendientes.observacion = text;
            this.screen.saveAccount(0);
        }
        if (field == 11) {
            pendientes.observacion = text;
            this.screen.confirmButton.performClick();
        }
        if (field == 12) {
            pendientes.observacion = text;
        }
        // Field 14 replaces the last order line's description. orderLines must be non-empty, since
        // its last element is read. When both that description and the text are empty, it warns
        // and reopens prompt 14 instead.
        if (field == 14) {
            List<OrderLine> lines = pendientes.orderLines;
            if (lines.get(lines.size() - 1).description.equals("") && text.equals("")) {
                Dialogs.showWarning("No puede agregar a la cuenta un artículo sin descripción.");
                this.screen.requestTextInput(14);
            } else {
                List<OrderLine> currentLines = pendientes.orderLines;
                currentLines.get(currentLines.size() - 1).description = text;
                ((BaseAdapter) pendientes.linesList.getAdapter()).notifyDataSetChanged();
            }
        }
        // Field 15 appends to the last line's description instead, so "Pizza" plus " grande" gives
        // "Pizza grande"; the same empty check reopens prompt 15.
        if (field == 15) {
            List<OrderLine> lines = pendientes.orderLines;
            if (lines.get(lines.size() - 1).description.equals("") && text.equals("")) {
                Dialogs.showWarning("No puede agregar a la cuenta un artículo sin descripción.");
                this.screen.requestTextInput(15);
            } else {
                List<OrderLine> currentLines = pendientes.orderLines;
                OrderLine lastLine = currentLines.get(currentLines.size() - 1);
                List<OrderLine> sameLines = pendientes.orderLines;
                lastLine.description = sameLines.get(sameLines.size() - 1).description + text;
                ((BaseAdapter) pendientes.linesList.getAdapter()).notifyDataSetChanged();
            }
        }
        // The flag is cleared for every field code, including codes no branch handles.
        pendientes.textInputOpen = false;
        // The relayout is posted through runOnUiThread, since view calls must happen on the UI
        // thread.
        this.screen.runOnUiThread(() -> refreshList());
    }

    /**
     * Doubles backslashes and single quotes for use inside a single-quoted SQL literal; a null
     * value becomes the text "null".
     */
    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }

    private void refreshList() {
        this.screen.linesContainer.invalidate();
        this.screen.linesContainer.requestLayout();
    }

    @Override
    public void onValueSelected(String value, int field) {
        // The callback delivers value then field, and they are handed to applyInput in the reverse
        // order.
        ProgressDialogs.runWithProgressFlag(screen, "El proceso se está realizando\nPor favor espere...", () -> applyInput(field, value));
    }
}
