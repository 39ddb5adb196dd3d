/*
 * Starts PantallaIncidenciasFacturasActivity, using the opciones activity as the Intent's Context.
 * It uses startActivity, so no result comes back.
 */
package com.bratatix.tpvand2;

class OpenIncidenciasListener implements android.view.View.OnClickListener {
    final opciones owner;

    @Override
    public void onClick(android.view.View view) {
        android.content.Intent intent = new android.content.Intent(this.owner, com.bratatix.tpvand2.pantallaincidenciasfacturas.PantallaIncidenciasFacturasActivity.class);
        this.owner.startActivity(intent);
    }

    OpenIncidenciasListener(opciones opcionesVar) {
        this.owner = opcionesVar;
    }
}
