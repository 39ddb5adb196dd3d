/*
 * Opens the empresa screen from the opciones activity, but only when Database.checkAccess grants
 * "ADMIN" access for that activity.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class AdminButtonClickListener implements View.OnClickListener {
    final opciones optionsScreen;

    @Override
    public void onClick(View view) {
        Database dbSchema;
        dbSchema = optionsScreen.dbHelper;
        if (Database.checkAccess(optionsScreen, "ADMIN")) {
            Intent intent = new Intent(optionsScreen, empresa.class);
            // Request code 1 is what the opciones activity receives in onActivityResult when
            // empresa returns.
            optionsScreen.startActivityForResult(intent, 1);
        }
    }

    AdminButtonClickListener(opciones optionsScreen) {

        this.optionsScreen = optionsScreen;
    }
}
