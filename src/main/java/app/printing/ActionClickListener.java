/*
 * Handles any click by calling printTest on the owning printer settings panel, whichever view was
 * clicked.
 */
package app.printing;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final PrinterSettingsPanel owner;

    ActionClickListener(PrinterSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.printTest();
    }
}
