/*
 * Item click handler for the fracciones list that skips rows whose column 1 in the static
 * tablaFracciones is null. When combinableFiltro is "S", it returns the row's columns 2 and 0 to
 * the caller as result and tiporesult. Otherwise it opens the fraccion screen with those values
 * and waits for a result.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FraccionesItemClickListener implements AdapterView.OnItemClickListener
{
  final fracciones owner;

  FraccionesItemClickListener(fracciones screen)
  {
    this.owner = screen;
  }
  
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (fracciones.tablaFracciones[position][1] == null) {
      return;
    }
    // combinableFiltro must not be null, since equals is called on it.
    if (this.owner.combinableFiltro.equals("S"))
    {
      Intent intent = new Intent();
      intent.putExtra("result", fracciones.tablaFracciones[position][2]);
      intent.putExtra("tiporesult", fracciones.tablaFracciones[position][0]);
      this.owner.setResult(Activity.RESULT_OK, intent);
      this.owner.finish();
    }
    else
    {
      String idCliente = fracciones.tablaFracciones[position][2];
      Intent intent = new Intent(this.owner, fraccion.class);
      intent.putExtra("id_cliente", idCliente);
      intent.putExtra("of", fracciones.tablaFracciones[position][0]);
      this.owner.startActivityForResult(intent, 0);
    }
  }
}
