/*
 * Lists the combination groups held in owner.availableGroupRows, reading each group's id from
 * column 0 and its name from column 1. Clicking a row links that group to the owner's article in
 * art_combinados, replacing any existing link. It then reloads the owner's combinations so the
 * screen reflects the change.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;


import util.IntParser;

import java.sql.SQLException;

class CombinadosAdapter extends ArrayAdapter<Object> {
  final articulos owner;

  CombinadosAdapter(articulos owner, Context context,
                           int textViewResourceId) {
    super(context, textViewResourceId);
    this.owner = owner;
  }

  @Override
  public int getCount() {
    return owner.availableGroupRows.length;
  }

  @Override
  public Object getItem(int index) {
    return owner.availableGroupRows[index][1];
  }

  /**
   * Column 0 is the group id. A value that cannot be parsed yields -1, and that -1 is then used in
   * the SQL below.
   */
  @Override
  public long getItemId(int position) {
    return IntParser.parseLong(owner.availableGroupRows[position][0],-1L);
  }


  @Override
  public View getView(int position, View convertView, ViewGroup
      parent) {
    if (convertView == null) {
      LayoutInflater inflater = LayoutInflater.from(getContext());
      convertView = inflater.inflate(R.layout.filas_combinados, parent, false);
    }
    Object nameView = convertView.findViewById(R.id.nombre);
    if (nameView instanceof TextView) {
      TextView tv = (TextView) nameView;
      tv.setText((String)getItem(position));
      // The factor is 8/7 of the base font size, so a base of 14 px gives 16 px.
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize*1.1428571428571428));
      tv.setTextColor(articulos.highlightColor);
    }

    // Touch events go to ParentTouchListener2, which is given this adapter.
    convertView.setOnTouchListener(new ParentTouchListener2(CombinadosAdapter.this));

    convertView.setOnClickListener(v -> {
      // Acción de añadir
      Database database = articulos.database;
      // Any existing link for this article and group is deleted first, so the insert below does
      // not add a second copy of the same pair. Each statement is sent through both
      // execSqliteChecked and executeUpdate.
      String consulta = "DELETE FROM art_combinados WHERE id_articulo_principal = "+owner.articleId+ " AND id_grupo_combinacion = "+getItemId(position);
      database.execSqliteChecked(consulta);
      articulos.database.executeUpdate(consulta);

      Database database2 = articulos.database;
      String consulta2 = "INSERT INTO art_combinados SET id_articulo_principal = "+owner.articleId+ ", id_grupo_combinacion = "+getItemId(position);
      database2.execSqliteChecked(consulta2);
      articulos.database.executeUpdate("INSERT INTO art_combinados (id_articulo_principal, id_grupo_combinacion) VALUES ("+owner.articleId+","+getItemId(position)+")");
      try {
        // Reloading refreshes the owner's combination data. A SQLException is only logged, and the
        // click has no other outcome.
        owner.loadCombinations();
      } catch (SQLException ex) {
        Logger2.error("Error cargando combinados2", ex);
        Logger2.log("Error cargando combinados: " + ex.toString());
      }
    });

    return convertView;
  }
}
