/*
 * Reacts to each backend spinner change by first refreshing row visibility. When the choice really
 * changed, it seeds the parameter fields with defaults. It then records the new choice in the
 * panel's previousBackend for the next comparison.
 */
package app.printing;

import android.view.View;
import android.widget.AdapterView;

import app.printing3.PrinterBackendInfo;
import state.AppState;

import com.bratatix.sofyprinting.backends.PrinterBackendKind;
import com.bratatix.sofyprinting.backends.graphic.GraphicPrinterBackendType;

class BackendSelectionListener implements AdapterView.OnItemSelectedListener {

    final PrinterSettingsPanel owner;

    BackendSelectionListener(PrinterSettingsPanel owner) {
        this.owner = owner;
    }

    @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.updateVisibility();
        PrinterBackendKind kind = owner.selectedKind();
        PrinterBackendInfo backend = owner.selectedBackend();
        // While no previous backend is recorded, as before loadFields runs, only visibility is
        // refreshed and the field values stay as they are.
        if (owner.previousBackend != null) {
            // If the kind changed, reset the secondary value to the kind's default
            if (kind != owner.previousBackend.getKind()) {
                // Example: switching from a graphic backend to an ESC/POS one sets the left-margin
                // field to 5, and the reverse switch sets it to 100.
                if (kind == PrinterBackendKind.ESC_POS) owner.secondaryParamField.setText(Integer.toString(5));
                if (kind == PrinterBackendKind.GRAPHIC) owner.secondaryParamField.setText(Integer.toString(100));
            }

            // Characters per line for the selected device
            if (backend != owner.previousBackend) {
                // For PAX_NEPTUNE the line-width field becomes 42 on wide devices and 32 on narrow
                // ones; when neither applies it is left alone.
                if (backend == GraphicPrinterBackendType.PAX_NEPTUNE) {
                    if (AppState.isWideDevice())
                        owner.tertiaryParamField.setText("42");
                    else if (AppState.isNarrowDevice())
                        owner.tertiaryParamField.setText("32");
                }
            }
        }
        // Stored only after both comparisons, so they compare against the old choice rather than
        // the new one.
        owner.previousBackend = owner.selectedBackend();
    }

    @Override public void onNothingSelected(AdapterView<?> parent) {
        // Nothing to do
    }
}
