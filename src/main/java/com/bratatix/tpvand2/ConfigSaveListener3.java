/*
 * On a click, passes the tirarDineroIpaddress and tirarDineroPrinterlabel views to
 * cfg.toggleSection, which switches that pair together.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigSaveListener3 implements View.OnClickListener {
    final config cfg;

    ConfigSaveListener3(config cfg) {
        this.cfg = cfg;
    }

    @Override
    public void onClick(View v) {
        cfg.toggleSection(cfg.tirarDineroIpaddress,cfg.tirarDineroPrinterlabel);}
}
