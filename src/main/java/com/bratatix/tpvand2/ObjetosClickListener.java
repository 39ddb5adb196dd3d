/*
 * Opens a colour picker over the objetos screen, used as its context. The choice goes to an
 * ObjetosColorListener for that same screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ObjetosClickListener implements View.OnClickListener {
    final objetos objetosOwner;

    @Override
    public void onClick(View v) {
        new ColorPickerDialog(this.objetosOwner, new ObjetosColorListener(this.objetosOwner)).show();
    }

    ObjetosClickListener(objetos objetos2) {
        this.objetosOwner = objetos2;
    }
}
