/*
 * Dialog button handler for the tables screen that only cancels the clicked dialog.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

/**
 * cancel() also triggers any cancel listener registered on the dialog.
 */
class MesasDialogCancelListener implements DialogInterface.OnClickListener { final mesas mesas; MesasDialogCancelListener(mesas mesasVar) { this.mesas = mesasVar; } @Override public void onClick(DialogInterface dialogInterface, int i) { dialogInterface.cancel(); } }
