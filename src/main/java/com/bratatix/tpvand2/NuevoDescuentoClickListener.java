/*
 * Creates a blank discount row and opens the discount editor on it, expecting a result back.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

/**
 * The id returned by insertRecord is passed under the extra "id_cliente", along with "of" set to
 * "1". Request code 0 marks the reply.
 */
class NuevoDescuentoClickListener implements View.OnClickListener { final descuentos descuentos; @Override public void onClick(View view) { String id = Database.insertRecord("INSERT INTO descuentos (NOMBRE, DESCUENTO, TIPO) " + " values ('',0,0)"); Intent intent = new Intent(descuentos, descuento.class); intent.putExtra("id_cliente", id); intent.putExtra("of", "1"); descuentos.startActivityForResult(intent, 0); } NuevoDescuentoClickListener(descuentos descuentosVar) { this.descuentos = descuentosVar; } }
