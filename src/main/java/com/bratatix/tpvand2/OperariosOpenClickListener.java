/*
 * Opens the operators list screen for a result, but only after the access check for "OPERARIOS"
 * passes.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

/**
 * When checkAccess returns false nothing happens. Request code 1 marks the reply to the options
 * screen.
 */
class OperariosOpenClickListener implements View.OnClickListener { final opciones opciones; @Override public void onClick(View view) { if (Database.checkAccess(this.opciones, "OPERARIOS")) { Intent intent = new Intent(this.opciones, operarios_lista.class); this.opciones.startActivityForResult(intent, 1); } } OperariosOpenClickListener(opciones opcionesVar) { this.opciones = opcionesVar; } }
