/*
 * Click handler of the informes screen that starts the informe_articulos_vendidos activity from an
 * intent with no extras and asks for no result back.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class SalesArticlesListener implements View.OnClickListener {

    final informes owner;

    SalesArticlesListener(informes owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // Opens the sales by article report.
        Intent intent = new Intent(this.owner, informe_articulos_vendidos.class);
        this.owner.startActivity(intent);
    }
}
