/*
 * Shows or hides one section of the config screen, given by a layout and its label, passing true
 * as toggleSection's third argument.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class ConfigToggleClickListener implements View.OnClickListener {
    final config config;
    final LinearLayout layout;
    final TextView label;
    ConfigToggleClickListener(config cfg, LinearLayout layout2, TextView textView) {
        this.config = cfg;
        this.layout = layout2;
        this.label = textView;
    }
    /** The integrations section. */
    ConfigToggleClickListener(config owner) {
        // The owner's integrationsLayout and hostLabel are read now, so they must be set before
        // this constructor runs.
        this(owner, owner.integrationsLayout, owner.hostLabel);
    }
    @Override
    public void onClick(View v) {
        this.config.toggleSection(this.layout, this.label, true);
    }
}
