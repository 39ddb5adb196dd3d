package com.bratatix.tpvand2;

import android.view.View;

class DialogConfirmClickListener implements android.view.View.OnClickListener {
    final KitchenDialog c;
    DialogConfirmClickListener(KitchenDialog c) {
        this.c = c;
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, with the selected course, "0" as comment and an empty
        // extra.
        c.resultCallback.onSelected(c.selectedCourse, "0", "");
        c.dismiss();
    }
}
