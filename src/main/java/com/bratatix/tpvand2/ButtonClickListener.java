/*
 * Routes a button click: outside config mode it runs the screen's action, and in config mode it
 * configures the button named by the view's tag.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {

        final pendientes screen;
			@Override
			public void onClick(View v) {
				if (!screen.isConfigMode()) {
					screen.performAction();
					return;
				}
				screen.configureButton((String) v.getTag(),v);
			}

    ButtonClickListener(pendientes screen) {
        this.screen = screen;
    }
}
