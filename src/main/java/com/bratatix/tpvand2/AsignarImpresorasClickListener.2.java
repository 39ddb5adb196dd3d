package com.bratatix.tpvand2;

import android.view.View;

/**
 * Only forwards the click to opciones.openAsignarImpresoras.
 */
class AsignarImpresorasClickListener implements View.OnClickListener { final opciones opciones; AsignarImpresorasClickListener(opciones opcionesVar) { this.opciones = opcionesVar; } @Override public void onClick(View view) { this.opciones.openAsignarImpresoras(); } }
