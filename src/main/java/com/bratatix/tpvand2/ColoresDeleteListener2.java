/*
 * Dialog button handler that deletes every marked color in the colores screen's rows and then
 * reloads the list. A row counts as marked when its first column is non-null and its second column
 * is "1". Its third column holds the color ID.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ColoresDeleteListener2 implements DialogInterface.OnClickListener {


    public void onClick(DialogInterface dialog, int which) {
        for ( int                                                                                                                                                                                                                                                                                                                                                                                                                                            i = 0; i < colores.rows.length; i++) {
            if ( (colores.rows[i][0] != null) && (colores.rows[i][1].equals("1")) ) {

                // The color row is deleted first, then its links in art_colores and art_barras,
                // all keyed on the same ID.
                Database.executeUpdate("DELETE from colores where ID='" + colores.rows[i][2] + "'");

                Database.executeUpdate("DELETE from art_colores where id_color='" + colores.rows[i][2] + "'" );

                Database.executeUpdate("DELETE from art_barras where id_color='" + colores.rows[i][2] + "'" );

            }
        }
        // One reload after the whole loop makes the screen's rows match the tables again.
        colores.loadRows();
    }

    ColoresDeleteListener2(colores colores) {

        this.colores = colores;
    }

    final colores colores;
}
