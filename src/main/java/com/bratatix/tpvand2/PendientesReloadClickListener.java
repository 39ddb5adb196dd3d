/*
 * Sets the shared reload flag to "1" and refreshes the pending screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

/**
 * reloadFlag is static, so every pendientes instance sees it. It is set before refreshPending is
 * called.
 */
class PendientesReloadClickListener implements View.OnClickListener { final pendientes pendientesScreen; @Override public void onClick(View view) { pendientes.reloadFlag = "1"; this.pendientesScreen.refreshPending(); } PendientesReloadClickListener(pendientes pendientesVar) { this.pendientesScreen = pendientesVar; } }
