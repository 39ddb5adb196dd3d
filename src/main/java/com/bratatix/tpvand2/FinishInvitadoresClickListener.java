/*
 * Click handler that closes the invitadores screen by calling its finish method, whichever view
 * was clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FinishInvitadoresClickListener implements View.OnClickListener {
    final invitadores invitadoresScreen;

    FinishInvitadoresClickListener(invitadores invitadoresVar) {
        this.invitadoresScreen = invitadoresVar;
    }

    @Override
    public void onClick(View view) {
        this.invitadoresScreen.finish();
    }
}
