package com.bratatix.tpvand2;

import android.view.View;

/**
 * OnClickListener for the pendientes screen: in layout edit mode hands the
 * clicked view to the screen, otherwise runs action "3".
 */
class PendientesClickListener10 implements View.OnClickListener {
    final pendientes screen;

    @Override
    public void onClick(View view) {
        if (screen.isConfigMode()) {
            // In edit mode the click only passes the view, keyed by its resource name, to layout
            // editing; action "3" does not run.
            screen.configureButton(view.getResources().getResourceName(view.getId()), view);
            return;
        }
        screen.runAction("3");
    }

    PendientesClickListener10(pendientes screen) {
        this.screen = screen;
    }

}
