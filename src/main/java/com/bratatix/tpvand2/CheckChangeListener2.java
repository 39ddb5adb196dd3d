/*
 * Mirrors a check box into the owning grid's row table, writing "1" into column 3 of row i when
 * checked and "0" when cleared.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class CheckChangeListener2 implements CompoundButton.OnCheckedChangeListener {


    final ProductGrid product;

    /**
     * Row index into product.owner.rows, fixed at construction; it must stay within the rows array
     * or the write throws.
     */
    final int i;

    CheckChangeListener2(ProductGrid product, int i) {
        this.product = product;
        this.i = i;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (isChecked) {
            product.owner.rows[i][3] = "1";
        } else {
            product.owner.rows[i][3] = "0";
        }
    }
}
