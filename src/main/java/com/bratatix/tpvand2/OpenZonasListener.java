/*
 * Opens the salas_lista activity from the opciones screen, but only when Database.checkAccess
 * allows "ZONAS". The activity is started for a result with request code 1.
 */
package com.bratatix.tpvand2;

class OpenZonasListener implements android.view.View.OnClickListener {
    final opciones owner;

    @Override
    public void onClick(android.view.View view) {
        Database dbHelper = this.owner.dbHelper;
        if (Database.checkAccess(this.owner, "ZONAS")) {
            android.content.Intent intent = new android.content.Intent(this.owner, salas_lista.class);
            this.owner.startActivityForResult(intent, 1);
        }
    }

    OpenZonasListener(opciones opcionesVar) {
        this.owner = opcionesVar;
    }
}
