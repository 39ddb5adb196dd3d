/*
 * Handles taps in the operator list. In selection mode "S" the tapped row's column 2 is returned
 * to the caller and the list closes; otherwise, if that id is present and access is granted, it
 * opens the operarios editor from pendientes with request code 5.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OperarioItemClickListener implements AdapterView.OnItemClickListener {
final operarios_lista owner;

@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
        long id) {		
	if(owner.modo.equals("S")){		
		Intent result = new Intent();
		result.putExtra("result", owner.filas[position][2]);
		owner.setResult(Activity.RESULT_OK,result);
		owner.finish();
		}else if(owner.filas[position][2]!=null){
			String idop=owner.filas[position][2];
			if (!Database.checkAccess(pendientes.instance,"OPERARIOS")) return;
			Intent k = new Intent(pendientes.instance,operarios.class); 
	        k.putExtra("id_operario", idop);
			pendientes.instance.startActivityForResult(k,5);
		}
}

OperarioItemClickListener(final operarios_lista j) {
    owner=j;
}
}
