/*
 * Clicks run line action 2 on the selected line of pendientes or, in config mode, configure the
 * button named by the view's tag.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TaggedClickListener implements View.OnClickListener { 

final pendientes owner;

TaggedClickListener(final pendientes j) {
	owner=j;
}
@Override
public void onClick(View view)
{
    if (owner.isConfigMode()) {
        owner.configureButton((String) view.getTag(), view);
        return;
    }
    // A negative selectedLine means no line is selected, so the user is warned instead.
    if (pendientes.selectedLine < 0) { 
        AppUtils.showMessage("AVISO", "No hay ninguna linea seleccionada"); return;
    }
    owner.lineAction(pendientes.selectedLine, 2);
    
    
}


}
