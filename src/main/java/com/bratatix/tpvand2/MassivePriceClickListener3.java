/*
 * Collects the integer ids of the selected articles on the massive_price screen and opens an
 * IncrementDialog for them. When that dialog calls back, the listener performs a click on the
 * button it was given. If no article is selected, it shows a warning instead.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.Button;

import app.dialogs.IncrementDialog;
import app.ui2.Dialogs;

import java.util.ArrayList;

class MassivePriceClickListener3 implements View.OnClickListener {
    final massive_price screen;
    final Button button;

    MassivePriceClickListener3(massive_price screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    public void onClick(View view) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.screen.articleRows.length; i++) {
            // Column 1 equal to "1" marks a selected row. Calling equals on the literal also
            // handles a null cell.
            if ("1".equals(this.screen.articleRows[i][1])) {
                // Column 2 must hold an integer, because parseInt throws on any other text and
                // aborts the click.
                arrayList.add(Integer.valueOf(Integer.parseInt(this.screen.articleRows[i][2])));
            }
        }
        if (arrayList.size() > 0) {
            final Button button2 = this.button;
            // The callback simulates a click on the stored button, so that button's own listener
            // runs after the dialog's action.
            new IncrementDialog(view.getContext(), () -> clickButton(button2), arrayList).show();
            return;
        }
        Dialogs.showWarning("Debe seleccionar los artículos a los que cambiar el precio");
    }

    private static void clickButton(Button button) {
        button.performClick();
    }
}
