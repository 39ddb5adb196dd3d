package com.bratatix.tpvand2;

import android.view.View;

/**
 * Entries screen (albcpra): "BORRAR LINEA" cancels (or restores) the marked lines.
 */
class DeleteLineButtonListener implements View.OnClickListener {
    final albcpra owner;

    DeleteLineButtonListener(albcpra owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.toggleMarkedLines();
    }
}
