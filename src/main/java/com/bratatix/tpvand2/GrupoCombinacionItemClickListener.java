/*
 * Item click handler that opens grupo_combinacion for the tapped group. It passes column 0 of
 * filasGrupos as id_grupo_combinacion and requests a result with code 0.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GrupoCombinacionItemClickListener implements AdapterView.OnItemClickListener
{
  final grupos_combinacion grupos_combinacion;

  GrupoCombinacionItemClickListener(grupos_combinacion screen)
  {
    this.grupos_combinacion = screen;
  }
  
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // A row whose column 1 is null opens nothing.
    if (this.grupos_combinacion.filasGrupos[position][1] == null) {
      return;
    }
    String groupId = this.grupos_combinacion.filasGrupos[position][0];
    Intent intent = new Intent(this.grupos_combinacion, grupo_combinacion.class);
    intent.putExtra("id_grupo_combinacion", groupId);
    this.grupos_combinacion.startActivityForResult(intent, 0);
  }
}
