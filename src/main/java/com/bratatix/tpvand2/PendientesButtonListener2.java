/*
 * When the screen is unlocked, passes the clicked view's tag to the screen's option handler.
 * Otherwise it requires the kiosk zone parameter, creates an order if the current ticket number
 * parses to zero, and opens the customer dialog.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

import util.IntParser;

class PendientesButtonListener2 implements View.OnClickListener
{
	final pendientes screen;
	
	@Override
	public void onClick(View v)
	{
		if (screen.isUnlocked())
		{
			// The view's tag must be a String; any other type throws ClassCastException here.
			String choice = (String)v.getTag();
			screen.onOptionClicked(choice, v);
		}
		else
		{
			// A missing or empty kiosk zone stops here with a warning, before any order is
			// created.
			if (AppUtils.nullToEmpty(AppParamDefinitions.yopidoKioskZone.getValue()).equals(""))
			{
				AppUtils.showMessage("AVISO", "Es necesario establecer un valor para el parámetro Sat YOPIDO_KIOSK_ZONA");
				return;
			}
			
			boolean needsAdd = IntParser.parseInt(pendientes.currentTicket, 0) == 0;
			
			if (needsAdd)
			{
				// If order creation fails, the customer dialog is not opened.
				if (!screen.createOrder("pendiente", 1, false))
				{
					return;
				}
				
				needsAdd = IntParser.parseInt(pendientes.currentTicket, 0) == 0;
			}
			
			screen.showCustomerDialog(1);
		}
	}
	
	PendientesButtonListener2(pendientes screen)
	{
		this.screen = screen;
	}
}
