/*
 * Click listener that inserts an objetos row with an empty name and opens the objetos screen for
 * it, passing the new id under the id_mesa extra with request code 0.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class NuevoObjetoClickListener implements View.OnClickListener {

    final objetos_lista owner;

            NuevoObjetoClickListener(objetos_lista owner) {
                this.owner = owner;
            }

            public void onClick(View v) {    	
	            
	            String newId = objetos_lista.database.insertRecord("INSERT INTO objetos (nombre)  values ('')");
	
	            Intent i = new Intent(owner, objetos.class);
	            
	            i.putExtra("id_mesa", newId);                
	            owner.startActivityForResult(i, 0);
	            
	            
            }
        }
