/*
 * On click, shows a dialog with the printer settings string as its message, a printer_help layout
 * inflated anew on each click, and an OK button that only closes it.
 */
package app.printing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bratatix.winex_pda3.R;

class ShowDialogClickListener implements View.OnClickListener {
    final PrinterSettingsPanel owner;

    ShowDialogClickListener(PrinterSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Inflating with a null parent and attachToRoot false returns a detached view that setView
        // can then host.
        new androidx.appcompat.app.AlertDialog.Builder(owner.context)
                .setMessage(R.string.printer_settings_title)
                .setPositiveButton(android.R.string.ok, null)
                .setView(((LayoutInflater) owner.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.printer_help, null, false))
                .show();
    }
}
