/*
 * Creates a blank row in the fcobros table on click, then opens the fcobro screen on that new
 * record's id, with request code 0, so the owner receives its result.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class AddPaymentMethodListener implements View.OnClickListener {
    final fcobros owner;

    AddPaymentMethodListener(fcobros activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View p) {
        String query = "INSERT INTO fcobros (NOMBRE)  values ('')";
        String id = Database.insertRecord(query);
        Intent data = new Intent(this.owner, fcobro.class);
        data.putExtra("id_fcobro", id);
        this.owner.startActivityForResult(data, 0);
    }
}
