/*
 * Cancels the dialog_descuentos screen on click: it sets RESULT_CANCELED with an empty Intent and
 * finishes it. Any exception thrown by either call is caught and discarded.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelClickListener2
implements View.OnClickListener {
    final dialog_descuentos dialog;

    CancelClickListener2(dialog_descuentos dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        try {
            Intent resultIntent = new Intent();
            this.dialog.setResult(Activity.RESULT_CANCELED, resultIntent);
            this.dialog.finish();
        }
        catch (Exception e) {
            e.toString();
        }
    }
}
