/*
 * On click, opens a color picker dialog over the owning articulos screen, and the chosen color is
 * delivered to ColorUpdateListener.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ArticuloDialogClickListener implements View.OnClickListener {
    final articulos owner;
    
    ArticuloDialogClickListener(articulos owner) {
        this.owner = owner;
    }
    
    public void onClick(View v) {
        new ColorPickerDialog(this.owner, new ColorUpdateListener(this.owner)).show();
    }
}
