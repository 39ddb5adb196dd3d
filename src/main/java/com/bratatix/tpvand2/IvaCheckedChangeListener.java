/*
 * Checkbox handler on the iva screen that keeps the exempt and non-subject choices apart. Ticking
 * it clears the exempt box, resets and disables the exempt spinner, and enables the non-subject
 * spinner. Unticking it resets the non-subject spinner to its first entry and disables it.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class IvaCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final iva owner;
    IvaCheckedChangeListener(iva owner) {
        this.owner = owner;
    }
    public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
        if ((isChecked)) {
            owner.exemptCheckBox.setChecked(false);
            owner.exemptSpinner.setSelection(0);
            owner.exemptSpinner.setEnabled(false);
            owner.nonSubjectSpinner.setEnabled(true);
        } else {
            owner.nonSubjectSpinner.setSelection(0);
            owner.nonSubjectSpinner.setEnabled(false);
        }
    }
}
