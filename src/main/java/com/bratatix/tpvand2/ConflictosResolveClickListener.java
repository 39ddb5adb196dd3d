/*
 * Re-sorts the conflicts screen's accounts by section and then end date, and reloads them.
 */
package com.bratatix.tpvand2;

import android.view.View;

/**
 * columnaOrden is assigned before cargarCuentas is called, so the reload sees the new value.
 */
class ConflictosResolveClickListener implements View.OnClickListener { final conflictos conflictos; @Override public void onClick(View view) { this.conflictos.columnaOrden = "id_seccion, fecha_fin"; this.conflictos.cargarCuentas(); } ConflictosResolveClickListener(conflictos conflictosVar) { this.conflictos = conflictosVar; } }
