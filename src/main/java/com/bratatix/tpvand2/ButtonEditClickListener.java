/*
 * Switches the pendientes screen into button-editing mode. It first fires a click on the stored
 * button, then sets edit mode 3, redraws the grid, raises the static buttonEditMode flag, retitles
 * the screen, hides the edit panel and marks the buttons as changed. Screen metrics and parameters
 * are then saved; a failure is kept in lastError and logged.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.Button;

import app.migration.ParameterStore;
import app.ui2.Logger2;

class ButtonEditClickListener implements View.OnClickListener
{
	final pendientes screen;
	final Button button;

	@Override
	public void onClick(View view)
	{
		button.performClick();
		// Se pone flag de edición a 3 (de botones)
		screen.setEditMode(3);
		screen.gridView.invalidate();
		pendientes.buttonEditMode = true;
		screen.setTitle("EDICIÓN DE BOTONES");
		screen.editPanel.setVisibility(View.GONE);
		screen.buttonsChanged = true;

		try
		{
			ScreenMetrics.saveMetrics();
			ParameterStore.saveAll();
		}
		catch (Exception e)
		{
			screen.lastError = e.toString();
			Logger2.log("LKJasaRR56cdd " + screen.lastError);
		}
		;

	}

	ButtonEditClickListener(pendientes outerInstance, Button button)
	{
		screen = outerInstance;
		this.button = button;
	}
}
