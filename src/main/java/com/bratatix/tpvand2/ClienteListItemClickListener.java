/*
 * Handles taps on the customer list. In selection mode it returns the tapped customer to the
 * caller; otherwise it opens that customer's detail screen.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ClienteListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final clientes clientes;

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose column 1 is null do nothing when tapped.
        if (clientes.rows[position][1] != null) {
            // Origin "S" means a pick: columns 2, 0 and 4 go back as result, tiporesult and
            // nombre, and the list closes.
            if (clientes.origin.equals("S")) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result", clientes.rows[position][2]);
                resultIntent.putExtra("tiporesult", clientes.rows[position][0]);
                resultIntent.putExtra("nombre", clientes.rows[position][4]);
                clientes.setResult(Activity.RESULT_OK, resultIntent);
                clientes.finish();
            } else {
                // Column 2 is the customer id. Request code 0 routes the return to clientes'
                // onActivityResult.
                String clientId = clientes.rows[position][2];
                Intent intent = new Intent(clientes, cliente.class);
                intent.putExtra("id_cliente", clientId);
                intent.putExtra("of", clientes.rows[position][0]);
                clientes.startActivityForResult(intent, 0);
            }
        }
    }

    ClienteListItemClickListener(clientes cls) {
        clientes = cls;
    }
}
