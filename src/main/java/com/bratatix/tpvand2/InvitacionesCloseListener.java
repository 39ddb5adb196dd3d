/*
 * Click handler that ends the informe_invitaciones activity by calling its finish method on each
 * click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InvitacionesCloseListener implements android.view.View.OnClickListener {

    final informe_invitaciones owner;
    
    InvitacionesCloseListener(informe_invitaciones owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
