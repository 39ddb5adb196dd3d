/*
 * Shows a dialog with the info text in the panel's context; its OK button has no listener, so
 * tapping it just closes the dialog.
 */
package app.printing;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bratatix.winex_pda3.R;

class InfoDialogListener implements View.OnClickListener {

    final PrinterSettingsPanel owner;

    InfoDialogListener(PrinterSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(owner.context)
                .setMessage(R.string.info_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();

    }
}
