/*
 * Click handler for the beta2025_salas room editor. It first saves the tables and objects, then
 * opens an editor for the selected table, the selected object or both, and finally hides the
 * selection.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

import app.ui2.Dialogs;

class BetaSalasClickListener implements View.OnClickListener {
    final beta2025_salas owner;

    @Override
    public void onClick(View view) {
        // Both saves run before any index check, so the layout is stored even when the selection
        // turns out to be invalid.
        owner.guardarMesas("");
        owner.guardarObjetos("");
        if (owner.selectedMesaIndex >= 0) {
            // `length < index + 1` means the index is past the last row. For example, with 3
            // tables and index 3 the message is shown and the method returns, which skips
            // ocultarSeleccion.
            if (owner.mesasData.length < owner.selectedMesaIndex + 1) {
                Dialogs.showMessage("La mesa no existe");
                return;
            }
            Intent intent = new Intent(owner, mesas.class);
            // Column 0 of the table row is passed as the id, and the result comes back with
            // request code 2.
            intent.putExtra("id_mesa", owner.mesasData[owner.selectedMesaIndex][0]);
            owner.startActivityForResult(intent, 2);
        }
        if (owner.selectedObjetoIndex >= 0) {
            if (owner.objetosData.length < owner.selectedObjetoIndex + 1) {
                Dialogs.showMessage("El objeto no existe");
                return;
            }
            Intent objetoIntent = new Intent(owner, objetos.class);
            // Objects also send their id under the key "id_mesa", but use request code 3.
            // MesaDragListener sets selectedObjetoIndex to -1 on press, so a table press opens
            // only the table editor.
            objetoIntent.putExtra("id_mesa", owner.objetosData[owner.selectedObjetoIndex][0]);
            owner.startActivityForResult(objetoIntent, 3);
        }
        owner.ocultarSeleccion();
    }

    BetaSalasClickListener(beta2025_salas owner) {
        this.owner = owner;
    }
}
