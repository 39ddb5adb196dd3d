/*
 * Asks the owner to show a confirm dialog with a title and message from string resources, read
 * through pendientes.instance, which must already be set.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class DeleteConfirmClickListener implements android.view.View.OnClickListener {
    final impresorasaux owner;

    public void onClick(View v) {
        owner.showConfirmDialog(
                pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR),
                pendientes.instance.getResources().getString(R.string.DESEA_BORRAR)
        );
    }

    DeleteConfirmClickListener(impresorasaux activity) {
        super();
        owner = activity;
    }
}
