package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class IvaSpinnerToggleListener implements CompoundButton.OnCheckedChangeListener {
    final iva vatRateActivity;

    IvaSpinnerToggleListener(iva vatRateActivity) {
        this.vatRateActivity = vatRateActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Exempt and non-subject are exclusive: checking this one clears and locks the
            // non-subject choice at index 0.
            vatRateActivity.nonSubjectCheckBox.setChecked(false);
            vatRateActivity.nonSubjectSpinner.setSelection(0);
            vatRateActivity.nonSubjectSpinner.setEnabled(false);
            vatRateActivity.exemptSpinner.setEnabled(true);
        } else {
            // Unchecking resets the exempt spinner to index 0 and locks it.
            vatRateActivity.exemptSpinner.setSelection(0);
            vatRateActivity.exemptSpinner.setEnabled(false);
        }
    }
}
