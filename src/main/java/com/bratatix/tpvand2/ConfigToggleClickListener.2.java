package com.bratatix.tpvand2;

import android.view.View;

class ConfigToggleClickListener implements View.OnClickListener {
    final config owner;
    ConfigToggleClickListener(config owner) {
        this.owner = owner;
    }
    /**
     * Hands the integrations layout and host label to toggleWaiterMode.
     */
    public void onClick(View v) {
        owner.toggleWaiterMode(owner.integrationsLayout, owner.hostLabel);
    }
}
