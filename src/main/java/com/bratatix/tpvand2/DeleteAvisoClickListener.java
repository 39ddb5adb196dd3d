/*
 * Deletes the first notice shown on the pendientes screen, matched on its DE and A values, reloads
 * the notices, and resets the shared notices button to the secondary color.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class DeleteAvisoClickListener implements View.OnClickListener {
    final pendientes screen;

    DeleteAvisoClickListener(pendientes screen) {
        this.screen = screen;
    }

    public void onClick(View v) {
        // The length and null checks skip the delete when there are no notices or the first row is
        // unset; the button reset still runs.
        if (this.screen.avisos.length > 0 && this.screen.avisos[0].length > 0 && this.screen.avisos[0][0] != null) {
            Database.execute("DELETE FROM avisos WHERE DE='" + escapeLiteral(this.screen.avisos[0][1]) + "' and A='" + escapeLiteral(this.screen.avisos[0][3]) + "'");
            this.screen.reloadAvisos();
        }
        pendientes.avisosButton.setBackgroundColor(AppParamDefinitions.secondaryColor.intValue());
        pendientes.avisosButton.invalidate();
    }

    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }
}
