/*
 * In edit mode, switches the screen to the article view with the overlay shown and refreshes
 * pending items. Outside edit mode, it forwards the click to the alternate button.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesClickListener11 implements View.OnClickListener
{
	final pendientes screen;
	
	public void onClick(View v)
	{
		if (pendientes.editMode)
		{
			// combinationType takes the last user message before the view switches.
			pendientes.combinationType = pendientes.lastUserMessage;
			screen.showArticleView();
			AppUtils.styleButton(screen.backKeyButton);
			pendientes.overlayView.setVisibility(View.VISIBLE);
			pendientes.refreshPending();
		}
		else
		{
			screen.alternateButton.performClick();
		}
	}
	
	PendientesClickListener11(pendientes screen)
	{
		this.screen = screen;
	}
}
