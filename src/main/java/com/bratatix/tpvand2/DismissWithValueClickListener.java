/*
 * On click, records section 5 on the owning MarcharDialog, reports it to the dialog's callback,
 * then closes the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DismissWithValueClickListener implements View.OnClickListener {
    final MarcharDialog owner;

    DismissWithValueClickListener(MarcharDialog owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.sectionId = 5;
        this.owner.callback.onSelected(this.owner.sectionId);
        this.owner.dismiss();
    }
}
