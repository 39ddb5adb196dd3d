/*
 * On click, asks the config screen to show a warning that copying families replaces any family
 * configuration already present for this station.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigCopyClickListener implements View.OnClickListener {
    final config configScreen;

    ConfigCopyClickListener(config configScreen) {
        this.configScreen = configScreen;
    }

    public void onClick(View v) {
    	configScreen.showWarningDialog("CONFIRME POR FAVOR!!!", "COPIAR FAMILIAS? SI TIENE UNA CONFIGURACION DE FAMILIAS PARA ESTE PUESTO SE ELIMINARA");
    }
}
