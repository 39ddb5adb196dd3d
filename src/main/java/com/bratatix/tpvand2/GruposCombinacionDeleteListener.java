/*
 * Runs when deletion is confirmed and handles every row of the host's filasGrupos table that has a
 * non-null id and "1" in column 2. For each such row it removes the art_grupos_combinacion record
 * and all art_combinados rows of that group, then reloads the group list once.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class GruposCombinacionDeleteListener implements DialogInterface.OnClickListener {
    final grupos_combinacion host;

    GruposCombinacionDeleteListener(grupos_combinacion host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int index = 0;
        while (index < this.host.filasGrupos.length) {
            if (this.host.filasGrupos[index][0] != null && this.host.filasGrupos[index][2].equals("1")) {
                String groupId = this.host.filasGrupos[index][0];

                String deleteSql = "DELETE from art_grupos_combinacion where ID='" + groupId + "'";
                Database.executeDelete(deleteSql);

                deleteSql = "DELETE from art_combinados where id_grupo_combinacion='" + groupId + "'";
                Database.executeDelete(deleteSql);

                // Set only when at least one group was deleted; with nothing marked, the flag
                // keeps its previous value.
                AppUtils.dataChanged = true;
            }
            ++index;
        }
        this.host.cargarGrupos();
    }
}
