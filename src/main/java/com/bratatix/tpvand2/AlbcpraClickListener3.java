/*
 * Click listener that passes any click on to the albcpra screen's processAction, whatever view was
 * clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class AlbcpraClickListener3 implements View.OnClickListener {
    final albcpra albcpraScreen;

    @Override
    public void onClick(View arg0) {
        this.albcpraScreen.processAction();
    }

    AlbcpraClickListener3(albcpra albcpra) {
        this.albcpraScreen = albcpra;
    }
}
