/*
 * When the dialog button is pressed, opens the articulos screen for a new article, passing the
 * given barcode under codbarras_nuevo and waiting for result code 202.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;
import android.content.Intent;

class NewArticleDialogListener implements DialogInterface.OnClickListener {
    final String barcode;
    final albcpra activity;

    NewArticleDialogListener(albcpra activity, String barcode) {
        this.activity = activity;
        this.barcode = barcode;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, articulos.class);
        // Replaces the shared image name array with a fresh one sized to the activity's article
        // rows before the screen opens.
        articulos.imageNames = new String[this.activity.articleRows.length];
        intent.putExtra("id_art", "0");
        intent.putExtra("id_array_articulos", 0);
        intent.putExtra("familia", "0");
        intent.putExtra("codbarras_nuevo", this.barcode);
        activity.startActivityForResult(intent, 202);
    }
}
