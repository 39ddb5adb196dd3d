/*
 * On click, opens a color picker over the owning operarios screen, and the chosen color is
 * delivered to ColorTextListener.
 */
package com.bratatix.tpvand2;

import android.view.View;

class OperariosDialogClickListener implements View.OnClickListener {
    final operarios owner;
    
    OperariosDialogClickListener( operarios owner) {
        this.owner = owner;
    }
    
    public void onClick(View v) {
        new ColorPickerDialog(this.owner, new ColorTextListener(this.owner)).show();
    }
}
