/*
 * Opens the articulos_barras screen for the article currently shown in articulos, passing its
 * articleId as the "id_art" extra and waiting for a result under request code 2.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ArticulosBarcodeListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View v)
    {
        Intent i = new Intent(art, articulos_barras.class);
        i.putExtra("id_art", art.articleId);
        art.startActivityForResult(i, 2);
    }

    final articulos art;
    ArticulosBarcodeListener(articulos articulos)
    {
        art = articulos;
    }
}
