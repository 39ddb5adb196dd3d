/*
 * Exit button of the Menu screen, which beeps first. When the screen was opened with the
 * backofficeMode extra, it restores the saved denominations and amount and submits them; otherwise
 * it finishes the activity and ends the process.
 */
package com.bratatix.tpvand2;

import android.view.View;

import java.util.HashMap;
import java.util.Locale;

class ExitOrBackofficeClick implements View.OnClickListener {
    final Menu owner;

    @Override
    public void onClick(View view) {
        this.owner.playBeep();
        if (this.owner.getIntent().getBooleanExtra("backofficeMode", false)) {
            if (Menu.savedDenominations != null) {
                this.owner.denominationCounts = new HashMap<>(Menu.savedDenominations);
            } else {
                this.owner.denominationCounts = null;
            }
            // Formats to two decimals with a comma, e.g. 12.5 becomes "12.50" and then "12,50".
            this.owner.amountField.setText(String.format(Locale.US, "%.2f", Double.valueOf(Menu.savedAmount)).replace(".", ","));
            this.owner.submitAmount();
            return;
        }
        this.owner.finish();
        System.exit(-1);
    }

    ExitOrBackofficeClick(Menu menu) {
        this.owner = menu;
    }
}
