package com.bratatix.tpvand2;

import app.model.Parametros2;
import app.model.Parametro;

import app.ui2.Dialogs;

import java.sql.SQLException;

class SaveParametersRunnable implements Runnable {
    final ParametrosActivity owner;

    @Override
    public void run() {
        // If deleting the Parametro rows throws, Parametros2 is not attempted and the screen finishes. The
        // change lists are still cleared and reloaded afterwards.
        try {
            Parametro.deleteByIds(this.owner.selecPorMaquina);
            Parametros2.deleteByIds(this.owner.selecPorGrupo);
        } catch (SQLException e) {
            AppUtils.logError("ERR", e);
            Dialogs.showError(e.toString());
            this.owner.finish();
        }
        this.owner.selecPorGrupo.clear();
        this.owner.selecPorMaquina.clear();
        this.owner.refreshLists();
        this.owner.updateButtons();
    }

    SaveParametersRunnable(ParametrosActivity parametrosActivity) {
        this.owner = parametrosActivity;
    }
}
