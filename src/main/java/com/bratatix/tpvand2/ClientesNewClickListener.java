/*
 * Click handler that creates a new customer and opens the cliente activity to edit it. It first
 * makes sure row ID 1 of cl011997 exists, then renames it to the default customer name. Next it
 * inserts a row built from the search box text. The id comes from Database.nextId unless
 * auto-increment ids are on, in which case executeUpdate returns it. That id is passed as the
 * id_cliente extra.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

import java.sql.ResultSet;

class ClientesNewClickListener implements View.OnClickListener {
	final clientes owner;
	ClientesNewClickListener(clientes owner) {
		this.owner=owner;
	}
	public void onClick(View v) {
		ResultSet rs;
		rs = Database.query("SELECT ID from cl011997 where ID=1");
		try {
			if (!rs.first())  Database.execute("INSERT INTO cl011997 (ID, NOMBRE, SIEMPRE, BORRADO, TIPO)  values ('1','" + pendientes.defaultCustomerName + "', 0, 0,'CLIENTE')");
			      rs.close();
		} catch (Exception e) {
		}
		Database.updateQuery("UPDATE cl011997 SET NOMBRE='" + pendientes.defaultCustomerName + "' WHERE ID=1");
        String cliente =AppUtils.nullToEmpty(owner.et_Buscar.getText().toString());
		String telefono;
		telefono = "";
		String newcliente = "";
		// a number of more than 8 digits is taken as a phone number
		if (!(!cliente.matches("[0-9]+") || (cliente.length() <= 8))) { telefono=cliente; cliente="";}
		
		String addid = "", addvalue = "";
		
		if (!pendientes.autoIncrementIds){
			String id=Database.nextId("id","cl011997");
			addid="id"+",";
			addvalue = id+",";
		}
		
		String strsql = "INSERT INTO cl011997 ("+addid+"BORRADO, NOMBRE, TELEFONO, TIPO)  values (" + addvalue + "0,'" + quoteLiteral(cliente) + "','" + quoteLiteral(telefono) + "', 'CLIENTE')";
		
		Database database = pendientes.db;
		String insertedId=Database.executeUpdate(strsql);

		// With explicit ids, the id is recovered by stripping the trailing comma, e.g. "57," gives
		// "57".
		newcliente = !pendientes.autoIncrementIds ? addvalue.replace(",","") : insertedId;
		
		Intent myIntent;
		myIntent = new Intent(owner, cliente.class);
		myIntent.putExtra("id_cliente", newcliente);
		myIntent.putExtra("of", "2");
		owner.startActivityForResult(myIntent, 0);
	}

	private static String quoteLiteral(String value) {
		// Doubles single quotes so the value can sit inside a quoted SQL literal, e.g. O'Neil
		// becomes O''Neil; null gives an empty string.
		return value == null ? "" : value.replace("'", "''");
	}
}
