package com.bratatix.tpvand2;

import app.dialogs2.ConfirmListener;
import app.migration.ParameterStore;
import app.model.Descriptor;
import app.model.Parametro;
import app.model.Parametros2;
import app.model.PosTerminal;
import app.model.SalesPoint;
import app.ui2.Dialogs;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Target chosen in the copy dialog of the parameters screen: the selected rows of the position and
 * machine lists are stored for that target through ParameterStore.guardarParametros, then the
 * cache and the lists are reloaded.
 */
class ParametrosSaveCallback implements ConfirmListener {
    final ParametrosActivity activity;

    ParametrosSaveCallback(ParametrosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionConfirmed(boolean allPuestos, SalesPoint puesto, PosTerminal maquina, boolean forceScope, boolean avoidOrphan) {
        List<Descriptor> seleccion = new ArrayList<Descriptor>();
        for (Parametro p : activity.listaTarifas) {
            if (activity.selecPorMaquina.contains(p.getDbId())) {
                seleccion.add(p);
            }
        }
        for (Parametros2 p : activity.listaTarifas2) {
            if (activity.selecPorGrupo.contains(p.getDbId())) {
                seleccion.add(p);
            }
        }
        try {
            ParameterStore.guardarParametros(seleccion, allPuestos, puesto, maquina, forceScope, avoidOrphan);
            ParameterStore.refresh();
            Dialogs.showInfo("Copiado con exito");
        } catch (SQLException ex) {
            AppUtils.logError("ERR", ex);
            Dialogs.showError(ex.toString());
        }
        activity.selecPorMaquina.clear();
        activity.selecPorGrupo.clear();
        activity.refreshLists();
    }
}
