/*
 * Picks course 0 in the kitchen dialog, reports it to the dialog's callback and closes the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

/**
 * The callback receives the course number, the fixed string "2" and an empty string; dismiss comes
 * last, after the selection is reported.
 */
class CourseZeroClickListener implements View.OnClickListener { final KitchenDialog kitchenDialog; @Override public void onClick(View view) { this.kitchenDialog.selectedCourse = 0; this.kitchenDialog.selectCourse(this.kitchenDialog.selectedCourse); this.kitchenDialog.resultCallback.onSelected(this.kitchenDialog.selectedCourse, "2", ""); this.kitchenDialog.dismiss(); } CourseZeroClickListener(KitchenDialog kitchenDialog) { this.kitchenDialog = kitchenDialog; } }
