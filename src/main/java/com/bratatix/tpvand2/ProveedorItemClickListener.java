/*
 * Handles a tap on a proveedores list row. In search mode it returns the row's values to the
 * calling activity; otherwise it opens the proveedor record.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ProveedorItemClickListener implements AdapterView.OnItemClickListener {
    final proveedores owner;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose column 1 is null are treated as empty slots and ignored.
        if (this.owner.rows[position][1] != null) {
            //mirar si estamos en modo buscando, si es asi devolver, sino ir a ficha
            if (this.owner.buscando.equals("S")) {
                // In search mode (buscando equals "S") the activity finishes with columns 2, 0 and
                // 4 returned as result, tiporesult and nombre.
                Intent intent = new Intent();
                intent.putExtra("result", this.owner.rows[position][2]);
                intent.putExtra("tiporesult", this.owner.rows[position][0]);
                intent.putExtra("nombre", this.owner.rows[position][4]);
                this.owner.setResult(Activity.RESULT_OK, intent);
                this.owner.finish();
                return;
            }
            String mv = this.owner.rows[position][2];
            // Opens the record for the id in column 2, passes column 0 as "of", and uses request
            // code 0.
            Intent myCuenta = new Intent(this.owner, proveedor.class);
            myCuenta.putExtra("id_cliente", mv);
            myCuenta.putExtra("of", this.owner.rows[position][0]);
            this.owner.startActivityForResult(myCuenta, 0);
        }
    }

    ProveedorItemClickListener(proveedores activity) {
        this.owner = activity;
    }
}
