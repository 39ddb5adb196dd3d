/*
 * Forwards a click to cfg.extraerArchivos through performClick, so both controls run that button's
 * own handler.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigFocusListener implements View.OnClickListener {
    final config cfg;

    ConfigFocusListener(config cfg) {
        this.cfg = cfg;
    }

    @Override
    public void onClick(View v) {
        cfg.extraerArchivos.performClick();
    }
}
