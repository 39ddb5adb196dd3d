/*
 * On a long press of a supplier row, opens the supplier detail screen for a result, passing row
 * column 2 as "id_cliente" and column 0 as "of".
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final proveedores owner;

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int indice, long id) {
		String idProveedor = owner.rows[indice][2];
		Intent intent = new Intent(owner, proveedor.class);
		intent.putExtra("id_cliente", idProveedor);
		intent.putExtra("of", owner.rows[indice][0]);
		owner.startActivityForResult(intent, 0);
		// Returning true consumes the long press, so the list does not also deliver a normal click
		// for it.
		return true;
	}

	ListItemLongClickListener(proveedores owner) {
		this.owner = owner;
	}
}
