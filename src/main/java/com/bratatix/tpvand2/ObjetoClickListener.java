/*
 * Opens the objetos screen for an object on the room layout, but only once owner.pressCount is
 * above 1.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ObjetoClickListener implements View.OnClickListener {
    final beta2025_salas owner;
    final Integer position;

    ObjetoClickListener(beta2025_salas owner, Integer position) {
        this.owner = owner;
        this.position = position;
    }

    public void onClick(View v) {
        // Tables and objects are saved first, then objetos starts with request code 3 and this
        // row's column 0 as "id_mesa".
        if (owner.pressCount > 1) {
            owner.guardarMesas("");
            owner.guardarObjetos("");
            String id_mesa = owner.objetosData[position][0];
            Intent intent = new Intent(owner, objetos.class);
            intent.putExtra("id_mesa", owner.objetosData[position][0]);
            owner.startActivityForResult(intent, 3);
        }
    }
}
