/*
 * Click handler that asks the concepto dialog to show its date picker.
 */
package com.bratatix.tpvand2;

import android.view.View;

/**
 * All the work is left to showDatePicker, and the clicked view is ignored.
 */
class ShowDatePickerClickListener implements View.OnClickListener { final ConceptoDialog conceptoDialog; ShowDatePickerClickListener(ConceptoDialog conceptoDialog) { this.conceptoDialog = conceptoDialog; } @Override public void onClick(View view) { conceptoDialog.showDatePicker(); } }
