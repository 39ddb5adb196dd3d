/*
 * Click handler that asks the owning config screen to toggle the waiterModeOption section, passing
 * labelSyncStatus as the second argument.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigClickListener3 implements View.OnClickListener {

    final config owner;

    ConfigClickListener3(config owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.toggleSection(this.owner.waiterModeOption, this.owner.labelSyncStatus);
    }
}
