/*
 * On click, starts the detallescomanda activity from gestion with request code 1. The result then
 * comes back to gestion's onActivityResult carrying that code.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class OpenDetailsClickListener implements View.OnClickListener {

    final gestion gestion;

    @Override
    public void onClick(View v) {

        Intent nextScreen = new Intent(gestion, detallescomanda.class);

        gestion.startActivityForResult(nextScreen,1);
    }

    OpenDetailsClickListener(gestion gestion) {
        this.gestion = gestion;
    }
}
