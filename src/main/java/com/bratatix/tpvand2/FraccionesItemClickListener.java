package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FraccionesItemClickListener implements AdapterView.OnItemClickListener
{
  final fracciones owner;

  FraccionesItemClickListener(fracciones paramfracciones)
  {
    this.owner = paramfracciones;
  }
  
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Rows with a null column 1 ignore taps.
    if (fracciones.tablaFracciones[paramInt][1] == null) {
      return;
    }
    // In mode "S", column 2 and column 0 go back to the caller with RESULT_OK. Otherwise fraccion
    // starts with column 2 as id_cliente and column 0 as of.
    if (this.owner.combinableFiltro.equals("S"))
    {
      Intent localIntent = new Intent();
      localIntent.putExtra("result", fracciones.tablaFracciones[paramInt][2]);
      localIntent.putExtra("tiporesult", fracciones.tablaFracciones[paramInt][0]);
      this.owner.setResult(Activity.RESULT_OK, localIntent);
      this.owner.finish();
    }
    else
    {
      String str = fracciones.tablaFracciones[paramInt][2];
      Intent localIntent = new Intent(this.owner, fraccion.class);
      localIntent.putExtra("id_cliente", str);
      localIntent.putExtra("of", fracciones.tablaFracciones[paramInt][0]);
      this.owner.startActivityForResult(localIntent, 0);
    }
  }
}
