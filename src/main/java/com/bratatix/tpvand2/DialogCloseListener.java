/*
 * Click handler that selects course 5 on the KitchenDialog and reports it through resultCallback
 * with the codes "7" and "". The dialog is dismissed only after the callback returns.
 */
package com.bratatix.tpvand2;

class DialogCloseListener implements android.view.View.OnClickListener {
    final KitchenDialog dialog;

    @Override
    public void onClick(android.view.View view) {
        this.dialog.selectedCourse = 5;
        this.dialog.selectCourse(this.dialog.selectedCourse);
        this.dialog.resultCallback.onSelected(this.dialog.selectedCourse, "7", "");
        this.dialog.dismiss();
    }

    DialogCloseListener(KitchenDialog dialog2) {
        this.dialog = dialog2;
    }
}
