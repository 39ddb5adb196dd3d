/*
 * Flips the visibility of the profile appearance layout on the config screen: any state other than
 * VISIBLE, INVISIBLE included, becomes VISIBLE, and VISIBLE becomes GONE, so the layout takes no
 * space while hidden.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.LinearLayout;

import com.bratatix.winex_pda3.R;

class ConfigProfileToggleListener implements View.OnClickListener {
    final config config;

    ConfigProfileToggleListener(config config) {
        this.config = config;
    }

    public void onClick(View view) {
        // The layout is looked up again on each call rather than cached.
        if (((LinearLayout) config.findViewById(R.id.LY_PERFIL_ASPECTO_TODO)).getVisibility() != View.VISIBLE) {
            ((LinearLayout) config.findViewById(R.id.LY_PERFIL_ASPECTO_TODO)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) config.findViewById(R.id.LY_PERFIL_ASPECTO_TODO)).setVisibility(View.GONE);
        }
    }
}
