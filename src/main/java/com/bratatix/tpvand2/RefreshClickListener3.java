/*
 * Click handler that calls confirm on the KitchenDialog it was created for.
 */
package com.bratatix.tpvand2;

import android.view.View;

class RefreshClickListener3 implements View.OnClickListener {
    final KitchenDialog owner;

    RefreshClickListener3(KitchenDialog dialogWindow) {
        this.owner = dialogWindow;
    }

    public void onClick(View view) {
        owner.confirm();
    }
}
