/*
 * When the pendientes screen is editable, this passes the clicked view's resource entry name and
 * the view to configureButton; otherwise it shows the edit-disabled notice.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ResourceClickListener4 implements View.OnClickListener
{
	final pendientes screen;

	@Override
	public void onClick(View view)
	{
		if (screen.isEditable())
		{
			screen.configureButton(view.getResources().getResourceName(view.getId()), view);
		}
		else
		{
			pendientes.showEditDisabled();
		}
		;
	}

	ResourceClickListener4(pendientes outerInstance)
	{
		screen = outerInstance;
	}
}
