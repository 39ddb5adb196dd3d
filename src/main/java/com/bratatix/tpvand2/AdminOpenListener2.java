/*
 * Opens the impresorasaux screen with request code 1 when Database.checkAccess grants the ADMIN
 * permission; otherwise the click does nothing here.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class AdminOpenListener2 implements View.OnClickListener
{
	final opciones options;

	AdminOpenListener2(opciones options)
	{
		this.options = options;
	}

	@Override
	public void onClick(View view)
	{
		Database dbSchema = options.dbHelper;
		if (Database.checkAccess(options, "ADMIN"))
		{
			Intent intent = new Intent(options, impresorasaux.class);
			options.startActivityForResult(intent, 1);
		}
	}
}
