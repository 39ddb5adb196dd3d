/*
 * Deletes from the fracciones table each fraction row whose column 13 holds "1", using column 0 as
 * the row ID. It then calls loadFractions so the list is read again.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DeleteFractionsListener implements View.OnClickListener {
    final articulos owner;

    DeleteFractionsListener(articulos activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < this.owner.fractionRows.length; i++) {
            if (this.owner.fractionRows[i][13].equals("1")) {
                Database.executeDelete("delete from fracciones where ID=" + this.owner.fractionRows[i][0]);
            }
        }
        this.owner.loadFractions();
    }
}
