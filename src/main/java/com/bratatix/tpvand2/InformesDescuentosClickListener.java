/*
 * Opens informe_descuentos from the informes screen with the Intent extra periodo set to dias.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class InformesDescuentosClickListener implements View.OnClickListener {
    final informes informesScreen;

    public void onClick(View v) {
        Intent intent = new Intent(informesScreen, informe_descuentos.class);
        // The key and value are plain strings that informe_descuentos has to read with the same
        // spelling.
        intent.putExtra("periodo", "dias");
        informesScreen.startActivity(intent);
    }

    InformesDescuentosClickListener(informes informes) {
        this.informesScreen = informes;
    }
}
