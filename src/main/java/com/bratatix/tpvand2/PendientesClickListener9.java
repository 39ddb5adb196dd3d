/*
 * When the pendientes screen is unlocked, passes the clicked view's full resource name and the
 * view to onOptionClicked; otherwise it shows the account screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesClickListener9 implements android.view.View.OnClickListener
{
	final pendientes pendientesScreen;

	@Override
	public void onClick(View view)
	{
		if(pendientesScreen.isUnlocked())
        {
			pendientesScreen.onOptionClicked(view.getResources().getResourceName(view.getId()), view);   
        }
        else
        {
        	pendientesScreen.showAccount();
        }
		
	}
	PendientesClickListener9(pendientes pendientes)
	{
		this.pendientesScreen = pendientes;
	}
}
