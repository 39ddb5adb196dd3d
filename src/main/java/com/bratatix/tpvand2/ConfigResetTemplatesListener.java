/*
 * On click, shows a confirmation dialog about deleting the templates and restoring the originals;
 * nothing is deleted at this point.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigResetTemplatesListener implements View.OnClickListener {
    final config config;

    ConfigResetTemplatesListener(config config) {
        this.config = config;
    }

    @Override
    public void onClick(View view) {
        config.confirmDeleteDialog("CONFIRME POR FAVOR!!!", "BORRAR PLANTILLAS?, SE RESTAURARAN LAS ORIGINALES");
    }

}
