/*
 * Confirm handler that deletes every checked template, those with "1" in column 1, by the ID in
 * column 2, then refills the list.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class PlantillaDeleteConfirmListener implements DialogInterface.OnClickListener {
    final plantillas plantillas;

    public void onClick(DialogInterface dialog, int i) {
        for (int j = 0; j < plantillas.templateRows.length; j++) {
            // Rows whose column 0 is null are skipped before column 1 is read.
            if (plantillas.templateRows[j][0] != null && plantillas.templateRows[j][1].equals("1")) {
                Database colors2 = plantillas.database;
                colors2.executeDelete("DELETE from plantilla where ID='" + plantillas.templateRows[j][2] + "'");
            }
        }
        // The list is refilled once, after all deletes.
        plantillas.fillTemplateList();
        return;
    }

    PlantillaDeleteConfirmListener(plantillas on0) {
        plantillas = on0;
    }
}
