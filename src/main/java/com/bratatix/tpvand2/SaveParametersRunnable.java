package com.bratatix.tpvand2;

import app.model.Parametros2;
import params.Parametro;

import app.ui2.Dialogs;

import java.sql.SQLException;

class SaveParametersRunnable implements Runnable {
    final ParametrosActivity owner;

    @Override
    public void run() {
        // If saving Parametro throws, Parametros2 is not attempted and the screen finishes. The
        // change lists are still cleared and reloaded afterwards.
        try {
            Parametro.saveAll(this.owner.changedParametros);
            Parametros2.saveAll(this.owner.changedParametros2);
        } catch (SQLException e) {
            AppUtils.logError("ERR", e);
            Dialogs.showError(e.toString());
            this.owner.finish();
        }
        this.owner.changedParametros2.clear();
        this.owner.changedParametros.clear();
        this.owner.loadParameters();
        this.owner.refreshViews();
    }

    SaveParametersRunnable(ParametrosActivity parametrosActivity) {
        this.owner = parametrosActivity;
    }
}
