/*
 * Opens mesas_lista with request code 1 when Database.checkAccess grants the MESAS permission;
 * otherwise the click does nothing here.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class TablesOpenListener implements View.OnClickListener
{
	final opciones options;

	TablesOpenListener(opciones options)
	{
		this.options = options;
	}

	@Override
	public void onClick(View view)
	{
		Database dbSchema = options.dbHelper;
		if (Database.checkAccess(options, "MESAS"))
		{
			Intent intent = new Intent(options, mesas_lista.class);
			options.startActivityForResult(intent, 1);
		}
	}
}
