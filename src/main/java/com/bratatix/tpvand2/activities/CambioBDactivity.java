/*
 * Shows a screen for picking one of the database connections from DbConnections in a spinner, with
 * a green save button and a red close button. Selection, save and close are each handled by a
 * separate listener class that is given this activity.
 */
package com.bratatix.tpvand2.activities;

import app.drawable.ButtonDrawables;
import app.model.ComboItem;
import app.model.DbConnections;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Spinner;

import com.bratatix.winex_pda3.R;

import java.util.ArrayList;

public class CambioBDactivity extends Activity {

	private Button guardarButton, cerrarButton;
	Spinner bdSpinner;

	ArrayList<ComboItem> bdList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cambio_bd);
		
		bdSpinner = (Spinner)findViewById(R.id.SP_BDS);
		guardarButton = (Button)findViewById(R.id.BT_GUARDAR);
		cerrarButton = (Button)findViewById(R.id.BT_CERRAR);

		// The same list object goes to the adapter and stays in bdList, so the spinner rows and
		// this field share one list.
		bdList = DbConnections.getConnections();
		
		CambioSpinnerAdapter specialadapter = new CambioSpinnerAdapter(this, this, bdList);
		
		bdSpinner.setAdapter(specialadapter);
		bdSpinner.setOnItemSelectedListener(new CambioBDItemSelectedListener(this));
		
		guardarButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_easypos), Color.WHITE, null, null));
		cerrarButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_easypos), Color.WHITE, null, null));
		guardarButton.setOnClickListener(new CambioBDConfirmListener(this));
		cerrarButton.setOnClickListener(new CambioBDCloseListener(this));
	}
}
