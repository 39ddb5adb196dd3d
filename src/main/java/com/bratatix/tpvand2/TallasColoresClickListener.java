package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

/**
 * Opens the sizes and colours of the article shown in articulos.
 */
class TallasColoresClickListener implements View.OnClickListener {
    final articulos host;
    TallasColoresClickListener(articulos host) {
        this.host = host;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(host, articulos_tallas_colores.class);
        intent.putExtra("id_art", host.articleId);
        host.startActivity(intent);
    }
}
