/*
 * Item click handler for the descuentos list that either hands the chosen discount back to the
 * caller or opens it for editing, depending on the screen's sortMode.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DescuentosItemClickListener implements AdapterView.OnItemClickListener {
    final descuentos pantalla;

    DescuentosItemClickListener(descuentos pantalla) {
        this.pantalla = pantalla;
    }
    public void onItemClick(AdapterView<?> parent, View view, int qualCell,
            long id) {

        // Rows whose column 1 is null are ignored, so tapping a blank entry does nothing.
        if (descuentos.descuentosTable[qualCell][1] != null) {

            // In mode "S" the screen works as a picker: column 2 goes back as "result" and column
            // 0 as "tiporesult" with RESULT_OK, and the screen closes.
            if (pantalla.sortMode.equals("S")) {

                Intent result = new Intent();
                result.putExtra("result", descuentos.descuentosTable[qualCell][2]);// dto
                result.putExtra("tiporesult", descuentos.descuentosTable[qualCell][0]);// tipo
                pantalla.setResult(Activity.RESULT_OK, result);

                pantalla.finish();
            } else {
                // In any other mode, column 2 is passed as id_cliente and column 0 as "of" to the
                // descuento editor, with request code 0.
                String id_dto = descuentos.descuentosTable[qualCell][2];
                Intent i = new Intent(pantalla, descuento.class);

                i.putExtra("id_cliente", id_dto);
                i.putExtra("of", descuentos.descuentosTable[qualCell][0]);

                pantalla.startActivityForResult(i, 0);
            }
        }
    }
}
