/*
 * Copies a checkbox's new state onto the owning config screen's checkHideCost box and sets its
 * sessionChanged flag to true.
 */
package com.bratatix.tpvand2;

class ConfigCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final config owner;

    @Override
    public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        this.owner.sessionChanged = true;
        this.owner.checkHideCost.setChecked(isChecked);
    }

    ConfigCheckListener(config config) {
        this.owner = config;
    }
}
