/*
 * Asks the host familias activity to create a family, calling createFamily with an empty string on
 * each click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FamiliasClickListener2 implements View.OnClickListener {
    final familias host;

    FamiliasClickListener2(familias host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.createFamily("");
    }
}
