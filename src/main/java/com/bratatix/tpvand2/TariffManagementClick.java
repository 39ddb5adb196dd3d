/*
 * Button in gestion that, after the TARIFASGES access check, opens the nomtarifas screen for a
 * result with request code 1.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class TariffManagementClick implements View.OnClickListener {
    final gestion owner;

    @Override
    public void onClick(View view) {
        if (Database.checkAccess(this.owner, "TARIFASGES")) {
            Intent intent = new Intent(this.owner, nomtarifas.class);
            this.owner.startActivityForResult(intent, 1);
        }
    }

    TariffManagementClick(gestion gestion2) {
        this.owner = gestion2;
    }
}
