/*
 * Opens the articulos_barras screen for the host's current article, passing its articleId as the
 * id_art extra and waiting for a result under request code 2.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ArticulosBarrasClickListener implements View.OnClickListener {
    final articulos host;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(host, articulos_barras.class);
        intent.putExtra("id_art", host.articleId);
        host.startActivityForResult(intent, 2);
    }

    ArticulosBarrasClickListener(articulos host) {
        this.host = host;
    }
}
