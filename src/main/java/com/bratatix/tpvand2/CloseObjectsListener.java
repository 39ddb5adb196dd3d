/*
 * Click handler that finishes the objetos_lista activity it was created for, closing that screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CloseObjectsListener implements View.OnClickListener {
    final objetos_lista owner;

    CloseObjectsListener(objetos_lista activity) {
        owner = activity;
    }

    public void onClick(View view) {
        owner.finish();
    }
}
