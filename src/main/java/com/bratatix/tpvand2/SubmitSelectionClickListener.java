/*
 * Click handler that makes the date-time picker dialog submit its current selection.
 */
package com.bratatix.tpvand2;

import android.view.View;

/**
 * The clicked view is not used; submitSelection on the held dialog does all the work.
 */
class SubmitSelectionClickListener implements View.OnClickListener { final DateTimePickerDialog dateTimePickerDialog; SubmitSelectionClickListener(DateTimePickerDialog dateTimePickerDialog) { this.dateTimePickerDialog = dateTimePickerDialog; } @Override public void onClick(View view) { this.dateTimePickerDialog.submitSelection(); } }
