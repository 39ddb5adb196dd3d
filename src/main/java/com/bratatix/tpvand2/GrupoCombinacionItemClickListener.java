package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GrupoCombinacionItemClickListener implements AdapterView.OnItemClickListener
{
  final grupos_combinacion grupos_combinacion;

  GrupoCombinacionItemClickListener(grupos_combinacion paramgrupos_combinacion)
  {
    this.grupos_combinacion = paramgrupos_combinacion;
  }
  
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Rows with a null column 1 ignore taps. Column 0 is passed as id_grupo_combinacion, and the
    // screen starts with request code 0.
    if (this.grupos_combinacion.filasGrupos[paramInt][1] == null) {
      return;
    }
    String str = this.grupos_combinacion.filasGrupos[paramInt][0];
    Intent localIntent = new Intent(this.grupos_combinacion, grupo_combinacion.class);
    localIntent.putExtra("id_grupo_combinacion", str);
    this.grupos_combinacion.startActivityForResult(localIntent, 0);
  }
}
