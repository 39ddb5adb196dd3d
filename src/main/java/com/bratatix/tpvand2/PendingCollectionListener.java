/*
 * Click handler on the informes screen that starts the informe_pte_cobro activity with the extra
 * periodo set to "dias".
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class PendingCollectionListener implements View.OnClickListener {
    final informes owner;
    PendingCollectionListener(informes owner) {
        this.owner = owner;
    }
    public void onClick(View v) {
        Intent myIntent = new Intent(owner, informe_pte_cobro.class);
        myIntent.putExtra("periodo", "dias");
        owner.startActivity(myIntent);
    }
}
