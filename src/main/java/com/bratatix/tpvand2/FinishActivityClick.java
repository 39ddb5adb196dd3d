/*
 * Click listener that closes its operarios_lista activity by calling finish on it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FinishActivityClick implements View.OnClickListener {
    final operarios_lista owner;

    FinishActivityClick(operarios_lista operarios_lista) {
        this.owner = operarios_lista;
    }

    @Override
    public void onClick(View view) {
        this.owner.finish();
    }
}
