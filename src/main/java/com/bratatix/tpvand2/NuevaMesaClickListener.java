/*
 * Click listener that inserts a blank mesas row and opens the mesas screen for it with request
 * code 0, passing the id returned by insertRecord as id_mesa.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class NuevaMesaClickListener implements View.OnClickListener {

    final mesas_lista owner;

            NuevaMesaClickListener(mesas_lista owner) {
                this.owner = owner;
            }

            public void onClick(View v) {
                
            	// Left unquoted because it is an SQL expression evaluated by the database, giving
            	// id2 the first 10 characters of the MD5 of a random number.
            	String id2= "SUBSTRING(MD5(RAND()) FROM 1 FOR 10)";
            	String sql = "INSERT INTO mesas (nombre, id2) "
		                + " values ('', " + id2 + ")";
            	
            	
		// Insertamos mesa y devolvemos el id creado
		String newId = Database
		        .insertRecord(sql);

                Intent i = new Intent(owner, mesas.class);
                
                i.putExtra("id_mesa", newId);                
                owner.startActivityForResult(i, 0);
            }
        }
