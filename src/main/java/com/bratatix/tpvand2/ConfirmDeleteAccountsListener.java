/*
 * On click, asks the config screen to show a confirmation prompt for deleting accounts that have
 * no items.
 */
package com.bratatix.tpvand2;

import android.view.View;

/**
 * Nothing is deleted here; only the prompt is shown.
 */
class ConfirmDeleteAccountsListener implements View.OnClickListener { final config config; ConfirmDeleteAccountsListener(config configVar) { this.config = configVar; } @Override public void onClick(View view) { config configVar = this.config; configVar.showPromptDialog("CONFIRME POR FAVOR!!!", "BORRAR CUENTAS SIN ARTÍCULOS?"); } }
