package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ClienteListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final clientes clientes;

    /**
     * Rows with a null column 1 are ignored. In mode "S" the pick goes back to the caller: column
     * 2 as result, column 0 as type, column 4 as name. Otherwise the cliente screen opens with
     * request code 0.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (clientes.rows[position][1] != null) {
            if (clientes.origin.equals("S")) {
                Intent intent1 = new Intent();
                intent1.putExtra("result", clientes.rows[position][2]);
                intent1.putExtra("tiporesult", clientes.rows[position][0]);
                intent1.putExtra("nombre", clientes.rows[position][4]);
                clientes.setResult(Activity.RESULT_OK, intent1);
                clientes.finish();
            } else {
                String s = clientes.rows[position][2];
                Intent intent2 = new Intent(clientes, cliente.class);
                intent2.putExtra("id_cliente", s);
                intent2.putExtra("of", clientes.rows[position][0]);
                clientes.startActivityForResult(intent2, 0);
            }
        }
    }

    ClienteListItemClickListener(clientes cls) {
        clientes = cls;
    }
}
