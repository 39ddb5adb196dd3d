/*
 * Starts a fresh discount report load on each click by building a new DiscountsLoader for the
 * owner and executing it with a single empty-string argument.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DescuentosLoadClickListener implements android.view.View.OnClickListener {
    final informe_descuentos owner;

    public void onClick(View view) {
        // Clears earlier rows and hides the results before the background load.
        informe_descuentos.rows = new String[0][13];
        owner.resultLayout.setVisibility(View.GONE);
        DiscountsLoader descuentos = new DiscountsLoader(owner);
        descuentos.execute(new String[]{""});
    }

    DescuentosLoadClickListener(informe_descuentos activity) {
        super();
        owner = activity;
    }
}
