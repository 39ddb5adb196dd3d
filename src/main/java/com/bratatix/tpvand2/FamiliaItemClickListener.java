/*
 * Handles taps on the family list. Column 2 of the tapped row holds the family id used in both
 * branches below.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FamiliaItemClickListener implements AdapterView.OnItemClickListener {
  final familias_lista owner;
  FamiliaItemClickListener(familias_lista owner) {
    this.owner = owner;
  }
  @Override
  public void onItemClick(AdapterView<?> parent, View view,int
      position, long id) {
    // In mode "S" the id is returned to the caller with RESULT_OK, and the list closes.
    if (owner.estado.equals("S")==true) {
      Intent i = new Intent();
      i.putExtra("result", owner.filas[position][2]);
      owner.setResult(Activity.RESULT_OK, i);
      owner.finish();
    } else {

      // Otherwise the familias screen opens for that id with request code 0. Rows without an id
      // are ignored.
      if (owner.filas[position][2] !=null) {

        String idfamiliapulsada=owner.filas[position][2];
        Intent i = new Intent(owner, familias.class);

        i.putExtra("id_fam",idfamiliapulsada);

        owner.startActivityForResult(i,0);

      }
    }
  }
}
