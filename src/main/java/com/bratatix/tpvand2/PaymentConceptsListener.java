/*
 * Opens the conceptospagos screen with request code 1 for users passing the ADMIN access check;
 * otherwise returns without opening it.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class PaymentConceptsListener implements View.OnClickListener {
final gestion owner;

@Override
public void onClick(View v) {
	if (!Database.checkAccess(owner,"ADMIN")) return;
	Intent k = new Intent(owner,conceptospagos.class);

    owner.startActivityForResult(k,1);
}

PaymentConceptsListener(final gestion j) {
    owner=j;
}
}
