package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class HourSalesListener implements View.OnClickListener {

    final informes owner;

    HourSalesListener(informes owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // The "periodo" key and the "hora" value must match what informe_vtasperiodo reads.
        Intent intent = new Intent(this.owner, informe_vtasperiodo.class);
        intent.putExtra("periodo", "hora");
        this.owner.startActivity(intent);
    }
}
