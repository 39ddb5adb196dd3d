/*
 * A click listener whose onClick does nothing; it only keeps a reference to its owner.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InvitacionesNoOpClickListener implements android.view.View.OnClickListener {
    final informe_invitaciones owner;

    public void onClick(View view) {
    }

    InvitacionesNoOpClickListener(informe_invitaciones activity) {
        super();
        owner = activity;
    }
}
