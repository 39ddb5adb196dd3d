/*
 * Handles a dialog button for objetos_lista. It reuses one prepared DELETE for every marked row of
 * screen.rows, then refreshes the screen.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

import java.sql.PreparedStatement;

import app.ui2.Logger2;

/**
 * Deletes the objects marked "1" in column 1 by their column 2 id, skipping null column 0, then
 * reloads the list.
 */
class ObjetosDeleteListener implements DialogInterface.OnClickListener {
    final objetos_lista screen;

    ObjetosDeleteListener(objetos_lista screen) {
        this.screen = screen;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        try {
            PreparedStatement ps = Database.prepare("DELETE from objetos where id=?");
            for (int i = 0; i < this.screen.rows.length; i++) {
                // Column 0 is checked for null before column 1 is compared.
                if (this.screen.rows[i][0] != null && this.screen.rows[i][1].equals("1")) {
                    ps.setString(1, this.screen.rows[i][2]);
                    ps.executeUpdate();
                }
            }
            ps.close();
        } catch (Exception e) {
            Logger2.log("objetos " + e.toString());
        }
        // This reload runs even after a failure, with two empty arguments.
        this.screen.loadItems("", "");
    }
}
