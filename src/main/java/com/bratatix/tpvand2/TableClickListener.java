/*
 * Opens the table screen only when the owner's pressCount is above 1. Before that, it saves tables
 * and objects, then starts the mesas activity with request code 2, passing column 0 of mesasData
 * at this index as "id_mesa".
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class TableClickListener implements View.OnClickListener {
    final beta2025_salas screen;
    final Integer index;

    @Override
    public void onClick(View v) {
        if (screen.pressCount > 1) {

            screen.guardarMesas("");

            screen.guardarObjetos("");

            Intent intent = new Intent(screen, mesas.class);
            intent.putExtra("id_mesa",
                    screen.mesasData[index][0]);

            screen.startActivityForResult(intent, 2);
        }
    }

    TableClickListener(beta2025_salas owner,
                       Integer in) {
        screen = owner;
        index = in;
    }
}
