/*
 * Handles a tap on one product cell, identified by its row index into the rows table of the
 * adapter's owner. A row whose column 0 equals column 7 is treated as a family. If
 * albcpra.useFamilyScreen is set, it opens the familias screen for result with that id; otherwise
 * it selects the id in place and stores it as selectedId. Any other row opens the row menu.
 * Exceptions, including a bad index, are stored in lastError and logged.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

import app.ui2.Logger2;

class ProductItemClickListener implements View.OnClickListener {
    private final int position;
    final ArticulosButtonAdapter owner;

    public ProductItemClickListener(ArticulosButtonAdapter owner,  int position) {
        this.owner = owner;
        this.position = position;
    }

    public void onClick(View v) {
        try {
            Integer pos = Integer.valueOf(this.position);

            if (this.owner.owner.rows[pos.intValue()][0].equals(this.owner.owner.rows[pos.intValue()][7])) {
                if (albcpra.useFamilyScreen) {
                    Intent intent = new Intent(this.owner.owner, familias.class);
                    intent.putExtra("id_fam", this.owner.owner.rows[pos.intValue()][0]);
                    this.owner.owner.startActivityForResult(intent, 1);
                } else {
                    String articleFamily = this.owner.owner.rows[this.position][2];
                    this.owner.owner.selectItem(this.owner.owner.rows[this.position][0]);
                    this.owner.owner.selectedId = this.owner.owner.rows[this.position][0];
                }
            } else {
                this.owner.owner.showRowMenu(pos);
            }
        } catch (Exception e) {
            this.owner.owner.lastError = e.toString();
            Logger2.log(this.owner.owner.lastError);
        }
    }
}
