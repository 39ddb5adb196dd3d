/*
 * Shows a help dialog for the printer panel that combines the help text with the inflated
 * printer_help layout; its OK button has no handler and just closes the dialog.
 */
package app.printing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bratatix.winex_pda3.R;

class HelpDialogListener implements View.OnClickListener {

    final PrinterSettingsPanel owner;

    HelpDialogListener(PrinterSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(owner.context)
                .setMessage(R.string.help_text)
                .setPositiveButton(android.R.string.ok, null)
                .setView(((LayoutInflater)owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.printer_help, null, false))
                .show();
    }
}
