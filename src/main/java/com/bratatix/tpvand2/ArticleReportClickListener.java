/*
 * Click handler that reruns the owning informe_articulos_vendidos report by calling lanzarQuery
 * with false on every click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ArticleReportClickListener implements View.OnClickListener {

    final informe_articulos_vendidos owner;

    ArticleReportClickListener(informe_articulos_vendidos owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.lanzarQuery(false);
    }
}
