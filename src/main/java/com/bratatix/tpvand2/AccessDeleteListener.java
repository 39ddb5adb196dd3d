/*
 * Deletes the tapped permission from the accesos table, using the ID in column 0 of
 * permissionRows2 at the tapped position, then reloads both permission lists on the screen.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class AccessDeleteListener implements AdapterView.OnItemClickListener
{
	final operarios screen;

	AccessDeleteListener(operarios screen)
	{
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Database db = operarios.db;
		db.executeDelete(
			"delete from accesos where ID=" + screen.permissionRows2[position][0]);
		screen.loadAssignedPermissions();
		screen.loadAvailablePermissions();
	}
}
