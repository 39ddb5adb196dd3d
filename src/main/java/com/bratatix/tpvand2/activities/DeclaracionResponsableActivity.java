/*
 * Shows a fixed layout with a single close button. The button gets a mid-gray fit drawable with
 * the configured main text color, and the buttons in the layout are then sized through
 * AppUtils.sizeButtons.
 */
package com.bratatix.tpvand2.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import app.drawable.ButtonDrawables;
import app.migration.ViewHelper;
import app.model.AppParamDefinitions;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.winex_pda3.R;

public class DeclaracionResponsableActivity extends Activity 
{
    LinearLayout declaracionLayout;
    Button      cerrarButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	AppUtils.initActivity(this);
    	
    	// Requested before setContentView, because Android does not accept window features once
    	// the content has been set.
    	this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
    	
        setContentView(R.layout.activity_declaracion_responsable);

    	ViewHelper.styleScreen(
    			DeclaracionResponsableActivity.this);

        declaracionLayout = (LinearLayout)findViewById(R.id.LY_DECLARACION);
        cerrarButton = (Button)findViewById(R.id.BT_CERRAR);

        cerrarButton.setOnClickListener(new DeclaracionResponsableCloseListener(this));

        cerrarButton.setBackgroundDrawable(
        		ButtonDrawables.createFitDrawable(
        				Database.colorMidGray,
        				AppParamDefinitions.mainTextColor.getIntValue(), 
        				null, null));

        // Width, height and font size are the ScreenMetrics doubles rounded to whole pixels; each
        // of the four trailing values is half of pendientes.buttonMargin.
        AppUtils.sizeButtons(declaracionLayout, (int)Math.round(ScreenMetrics.buttonWidth), (int)Math.round(ScreenMetrics.buttonHeight), (int)Math.round(ScreenMetrics.baseFontSize),true,pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2);
    }
}
