/*
 * Click handler that ends the mesas activity with RESULT_OK and an empty Intent, so the caller
 * receives a success result with no extras.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class MesasAcceptListener implements View.OnClickListener {

    final mesas mesas;

    MesasAcceptListener(final mesas mesas) {
        this.mesas = mesas;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent();
        mesas.setResult(Activity.RESULT_OK, intent);
        mesas.finish();
    }

}
