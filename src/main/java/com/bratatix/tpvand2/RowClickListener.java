/*
 * On click, selects the row at a fixed index, using column 0 of pendientes.rows as the key. While
 * editing, an empty or null column 5 resets the screen and leaves edit mode; otherwise the save
 * button is clicked in code. Exceptions are caught and dropped.
 */
package com.bratatix.tpvand2;

import android.util.Log;
import android.view.View;

class RowClickListener implements View.OnClickListener {
    final pendientes screen;
    private final int index;

    public RowClickListener(pendientes owner, int i) {
        screen = owner;
        index = i;
    }

    @Override
    public void onClick(View v) {
        try {
            Log.d("CAO", "click");
            screen.selectItem(pendientes.rows[index][0]);
            if (pendientes.editing) {
                if (AppUtils.nullToEmpty(pendientes.rows[index][5]).equals("")) {

                    screen.resetScreen();
                    pendientes.editing = false;
                } else {
                    pendientes.saveButton.performClick();
                }
            }
        } catch (Exception e) {
            String m = e.toString();
        }
    }

}
