/*
 * An item click listener that ignores every tap, holding only the informe_invitaciones instance
 * passed to its constructor.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemClickListener implements AdapterView.OnItemClickListener {
    final informe_invitaciones owner;

    EmptyItemClickListener(informe_invitaciones informe_invitaciones2) {
        this.owner = informe_invitaciones2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int n, long l) {
    }
}
