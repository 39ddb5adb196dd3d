/*
 * Opens the codescape screen for a tapped row, passing the row's column 2 as the "id_iva" extra
 * and waiting for its result under request code 0.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CodescapeItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final codescapes owner;

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with a null column 1 are ignored.
        if (owner.rows[position][1] != null) {
            String ivaId = owner.rows[position][2];
            Intent intent = new Intent(owner, codescape.class);
            intent.putExtra("id_iva", ivaId);
            owner.startActivityForResult(intent, 0);
        }
    }

    CodescapeItemClickListener(codescapes activity) {
        super();
        owner = activity;
    }
}
