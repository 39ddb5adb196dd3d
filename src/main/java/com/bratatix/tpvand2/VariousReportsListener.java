/*
 * Opens the informes_varios screen from the informes screen by starting it as a new activity with
 * an explicit intent.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class VariousReportsListener implements View.OnClickListener {
    final informes screen;

    VariousReportsListener(informes screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        Intent launchIntent = new Intent(screen, informes_varios.class);
        screen.startActivity(launchIntent);
    }
}
