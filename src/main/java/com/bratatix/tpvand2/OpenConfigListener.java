/*
 * On click, opens the config activity for a result with request code 444. With no database
 * connection it opens directly; otherwise it opens only if Database.checkAccess allows
 * "MASOPCCONF".
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class OpenConfigListener implements View.OnClickListener {
    final opciones owner;

    @Override
    public void onClick(View v) {
        if (!Database.connected) {
            this.owner.startActivityForResult(new Intent(this.owner, config.class), 444);
        } else if (Database.checkAccess(this.owner, "MASOPCCONF")) {
            this.owner.startActivityForResult(new Intent(this.owner, config.class), 444);
        }
    }

    OpenConfigListener(opciones activity) {
        this.owner = activity;
    }
}
