package com.bratatix.tpvand2;

import android.view.View;

class DialogDismissListener implements android.view.View.OnClickListener {
    final CalcDialog c;
    DialogDismissListener(CalcDialog c) {
        this.c = c;
    }

    @Override
    public void onClick(View v) {
        // The global pendientes.dialogOpen flag is cleared together with the dismiss.
        c.dismiss();
        pendientes.dialogOpen = false;
    }

}
