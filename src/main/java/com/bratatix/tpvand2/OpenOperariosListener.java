/*
 * Click handler on the informes screen that launches the operator production report, using
 * informes as the context.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class OpenOperariosListener implements View.OnClickListener {

    final informes owner;

    OpenOperariosListener(informes owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // Opens the production by operator report.
        Intent intent = new Intent(this.owner, informe_produccion_operarios01.class);
        this.owner.startActivity(intent);
    }
}
