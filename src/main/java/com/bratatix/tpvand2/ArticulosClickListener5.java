/*
 * Switches the sales screen's articles mode from the more-options dialog. Each click counts as
 * user activity. If ARTICULOS access is refused, the flags, the button and the dialog are left as
 * they are.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

import app.drawable.ButtonDrawables;

class ArticulosClickListener5 implements View.OnClickListener {
    final MoreOptionsDialog dialog;

    ArticulosClickListener5(MoreOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This runs before the access check, so a refused click still resets the idle timer.
        pendientes.registerUserAction();
        // The articles mode toggles as the families mode does, under ARTICULOS access; entering
        // it turns families, search and keypad modes off.
        if (Database.checkAccess(this.dialog.appContext, "ARTICULOS")) {
            if (!pendientes.productsTicketActive) {
                pendientes.productsTicketActive = true;
                pendientes.familiesMode = false;
                pendientes.searchMode = false;
                pendientes.keypadMode = false;
                this.dialog.productsButton.setBackgroundDrawable(ButtonDrawables.createDefaultStateDrawable(pendientes.instance.getResources().getColor(R.color.colorBotonTicket), -1, null, null, null, false));
            } else {
                pendientes.productsTicketActive = false;
                this.dialog.productsButton.setBackgroundResource(R.drawable.est_boton01);
            }
            // The refresh runs after the flags are set, so it draws the new mode. The dialog
            // closes only when access was granted.
            pendientes.refreshPending();
            this.dialog.dismiss();
        }
    }
}
