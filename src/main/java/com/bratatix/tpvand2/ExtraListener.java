/*
 * On each click, opens the informe_actuaciones screen from the informes screen, passing no extras.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ExtraListener implements View.OnClickListener {
    final informes scr;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(scr, informe_actuaciones.class);
        scr.startActivity(intent);
    }

    ExtraListener(informes scr) {
        this.scr = scr;
    }
}
