package com.bratatix.tpvand2;

import android.content.DialogInterface;

import java.sql.PreparedStatement;

import app.ui2.Logger2;

/**
 * Each marked row (column 0 not null, column 1 "1") has its column 2 id removed from tallas and
 * from the articles' sizes (art_tallas), as colores does for colours. The list is reloaded after
 * the loop.
 */
class TallasDeleteListener implements DialogInterface.OnClickListener {
    final tallas owner;

    TallasDeleteListener(tallas owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            PreparedStatement talla = Database.prepare("DELETE from tallas where ID=?");
            PreparedStatement artTalla = Database.prepare("DELETE from art_tallas where ID_TALLA=?");
            for (int i = 0; i < tallas.rows.length; i++) {
                if (tallas.rows[i][0] != null && tallas.rows[i][1].equals("1")) {
                    talla.setString(1, tallas.rows[i][2]);
                    talla.executeUpdate();
                    artTalla.setString(1, tallas.rows[i][2]);
                    artTalla.executeUpdate();
                }
            }
            talla.close();
            artTalla.close();
        } catch (Exception e) {
            Logger2.log("tallas " + e.toString());
        }
        owner.reloadRows();
    }
}
