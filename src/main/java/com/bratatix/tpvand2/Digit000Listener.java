/*
 * Click handler for the 000 button that flips the calculator dialog's specialMode flag on each
 * press and re-applies AppUtils.styleButton to button000 in either state.
 */
package com.bratatix.tpvand2;

import android.view.View;

class Digit000Listener implements View.OnClickListener {
    final CalcDialog dialog;

    Digit000Listener(CalcDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        this.dialog.specialMode = !this.dialog.specialMode;
        if (this.dialog.specialMode) {
            AppUtils.styleButton(this.dialog.button000);
        } else {
            AppUtils.styleButton(this.dialog.button000);
        }
    }
}
