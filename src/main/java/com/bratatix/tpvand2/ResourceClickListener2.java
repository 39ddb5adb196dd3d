/*
 * Works like the tag-based button listener, except that in config mode the button is identified by
 * the resource name of its view id.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ResourceClickListener2 implements View.OnClickListener {

        final pendientes screen;

    public void onClick(View v) {
        if (!screen.isConfigMode()) {
            screen.performAction();
            return;
        }
        // getResourceName throws if the view's id is not a resource id.
        screen.configureButton(v.getResources().getResourceName(v.getId()),v);
    }

    ResourceClickListener2(pendientes screen) {
        this.screen = screen;
    }
} ;
