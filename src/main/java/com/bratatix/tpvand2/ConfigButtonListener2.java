/*
 * Click listener that asks the config screen to toggle waiterModeBox together with deleteLabel
 * through toggleSection.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigButtonListener2 implements View.OnClickListener {
    final config este;

            ConfigButtonListener2(config este) {
                this.este = este;
            }

            public void onClick(View v) {
                este.toggleSection(este.waiterModeBox, este.deleteLabel);
            }

}
