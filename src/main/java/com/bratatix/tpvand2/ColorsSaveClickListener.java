package com.bratatix.tpvand2;

import android.view.View;
import android.view.ViewGroup;

class ColorsSaveClickListener implements View.OnClickListener
{
  final articulos_tallas_colores owner;

  @Override
  public void onClick(View v)
  {

    // Inserts one art_colores row for each color row flagged "1" in column 2. Column 0 goes in
    // unquoted as ID_COLOR.
    for (int i=0;i<owner.arr_colores.length;i++)
      if (owner.arr_colores[i][2]=="1")
      {
        // Quotes in the article id are doubled so they stay inside the SQL literal
        String SQL="insert into art_colores (ID_ART, ID_COLOR) VALUES ('"+String.valueOf(owner.id_art).replace("'","''")+"', "+owner.arr_colores[i][0]+")";
        Database.insertRecord(SQL);
      }

    owner.loadAssignedColors();
    ViewGroup.LayoutParams params=owner.list_coloresasignados.getLayoutParams();

    // Sets the height in pixels, growing it to fit all rows
    params.height=300;
    // Without a laid-out first child the height stays at 300.
    if (owner.list_coloresasignados.getCount()>0 && owner.list_coloresasignados.getChildAt(0)!=null)
    {
      // Row height is the first child's measured height plus 4. For example, 20 rows of 36+4 give
      // 800, above the 300 minimum.
      int t=owner.list_coloresasignados.getChildAt(0).getMeasuredHeight()+4;
      if (owner.list_coloresasignados.getCount()*t>300) params.height=owner.list_coloresasignados.getCount()*t;
    }

    // Applies the new height to the list
    owner.list_coloresasignados.setLayoutParams(params);

  }

  ColorsSaveClickListener(articulos_tallas_colores caller)
  {
    owner=caller;
  }
}
