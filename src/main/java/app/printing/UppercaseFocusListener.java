/*
 * Upper-cases the panel's Bluetooth address field each time it loses focus, matching the
 * upper-casing writeTo applies when saving.
 */
package app.printing;

import android.view.View;
import android.widget.EditText;

class UppercaseFocusListener implements View.OnFocusChangeListener {

    final PrinterSettingsPanel owner;

    UppercaseFocusListener(PrinterSettingsPanel owner) {
        this.owner = owner;
    }

    @Override public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus is ignored, so the text is only rewritten once editing ends.
        if (!hasFocus) {
            EditText field = owner.bluetoothAddressField;
            field.setText(field.getText().toString().toUpperCase());
        }
    }
}
