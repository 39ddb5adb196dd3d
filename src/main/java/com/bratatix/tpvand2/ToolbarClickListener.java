/*
 * When pendientes is unlocked, a toolbar click becomes the option named by the view's resource
 * name; otherwise the screen returns to position 0.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
    final pendientes screen;

    @Override
    public void onClick(View view) {
        if (this.screen.isUnlocked()) {
            this.screen.onOptionClicked(view.getResources().getResourceName(view.getId()), view);
        } else {
            this.screen.goToPosition(0);
        }
    }

    ToolbarClickListener(pendientes screen) {
        this.screen = screen;
    }
}
