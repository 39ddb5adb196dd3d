/*
 * Sends "NUEVA" to CuentasMesaDialog's handler with the dialog's own flag, showNewButton and
 * maxItems passed back unchanged, then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class NewItemClickListener  implements View.OnClickListener {

    final CuentasMesaDialog dialog;

    NewItemClickListener(CuentasMesaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.handler.onResult("NUEVA", dialog.flag, dialog.showNewButton, dialog.maxItems);
        dialog.dismiss();
    }
}
