/*
 * Dialog button handler for the config screen that only cancels the dialog it was clicked in.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

/**
 * cancel() also fires any cancel listener registered on that dialog.
 */
class ConfigDialogCancelListener implements DialogInterface.OnClickListener { final config config; ConfigDialogCancelListener(config configVar) { this.config = configVar; } @Override public void onClick(DialogInterface dialogInterface, int i) { dialogInterface.cancel(); } }
