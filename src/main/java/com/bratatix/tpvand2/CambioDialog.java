/*
 * Small dialog for adding or withdrawing cash change. Each of the two action buttons dismisses
 * this dialog and opens a CashAmountDialog, passing the change amount read through the Inventory
 * repository. When that dialog reports confirmation, the amount and note are written back on the
 * same connection and the "entrada_salida_efectivo" template is printed. The third button only
 * closes the dialog. onCreate sizes and colors the buttons from ScreenMetrics and the application
 * parameters.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import app.ui2.Dialogs;

import com.bratatix.winex_pda3.R;

import store.Inventory;

import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.drawable.ButtonDrawables;

public class CambioDialog extends Dialog
{
	Button aniadirButton;
	Button retirarButton;
	Button ocultarButton;
	Context context;
	
	public CambioDialog(Context context)
	{
		super(context);
		this.context = context;
		// Takes the running terminal session once, when the dialog is constructed.
		cambioRepository = new Inventory(pendientes.terminalSession);
	}
	
	/**
	 * Dismisses itself first, so only the amount dialog stays on screen; the string passed becomes
	 * that dialog's title.
	 */
	private void aniadir()
	{
		dismiss();
		mostrarDialogo("ANIADIR");
	}
	
	private void retirar()
	{
		dismiss();
		mostrarDialogo("RETIRAR");
	}

	/**
	 * Does nothing when ok is false. If the write fails, an error is shown and the method returns
	 * before printing, so no receipt is printed for a movement that was not stored.
	 */
	private void guardarCambio(Connection conn, boolean ok, double importe, String obs)
	{
		if (ok)
		{
			try
			{
				cambioRepository.writeCambio(conn, pendientes.toInt(pendientes.currentUser), pendientes.getUserName(), importe, obs);
			}
			catch (Exception e)
			{
				Dialogs.showError("Error escribiendo cambio", e);
				return;
			}
			
			// The template is printed with the current time, the amount and the note as its
			// parameters.
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("date", new Date());
			params.put("importe", importe);
			params.put("observaciones", obs);
			AppUtils.printTemplate(-1, "entrada_salida_efectivo", params, true, false, false);
		}
	}
	
	private void mostrarDialogo(String title)
	{
		// Blind mode is on when either skip flag is set and its own setting is not 1. For example,
		// skipCharge true with NOCRCIEGO1 = 0 gives true, while NOCRCIEGO1 = 1 turns that half
		// off.
		boolean noCrCiego = pendientes.skipCharge && Database.getIntSetting(this.getContext(), "NOCRCIEGO1", false) != 1;
		
		boolean noCrCiego2 = pendientes.skipCharge2 && Database.getIntSetting(this.getContext(), "NOCRCIEGO2", false) != 1;
		
		boolean crCiego = noCrCiego || noCrCiego2;
		
		try
		{
			// One connection serves both the read below and the later write in guardarCambio,
			// which the callback lambda captures.
			final Connection conn = Database.getConnection();
			new CashAmountDialog(context, title, cambioRepository.readCambio(conn), crCiego, (ok, importe, obs) -> guardarCambio(conn, ok, importe, obs)).show();
		}
		catch (Exception e)
		{
			// A failure getting the connection or reading the amount shows an error, and no amount
			// dialog opens.
			Dialogs.showError("Error leyendo cambio", e);
		}
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mas_cambio);
        // Back presses and outside touches do not close it; only its buttons do.
        setCancelable(false);
        
        aniadirButton = (Button)findViewById(R.id.BT_ANIADIRCAMBIO);
        retirarButton = (Button)findViewById(R.id.BT_RETIRARCAMBIO);
        ocultarButton = (Button)findViewById(R.id.Button_ocultar);    	

        // One LayoutParams is shared by every button. Width is buttonWidth minus the margin;
        // height is headerHeight plus a tenth of it, minus the margin. With a headerHeight of 60
        // and a margin of 4, that gives 60 + 6 - 4 = 62.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)Math.round(ScreenMetrics.buttonWidth) - pendientes.buttonMargin, (int)Math.round(ScreenMetrics.headerHeight) + ((int)Math.round(ScreenMetrics.headerHeight) / 10) - pendientes.buttonMargin );
        lp.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin, 0, 0);
        
        LinearLayout buttonRow1 = (LinearLayout)findViewById(R.id.LinearLayout44);
        LinearLayout buttonRow2 = (LinearLayout)findViewById(R.id.LinearLayout45);
        LinearLayout buttonRow3 = (LinearLayout)findViewById(R.id.LinearLayout46);
        LinearLayout buttonRow4 = (LinearLayout)findViewById(R.id.LinearLayout47);
        LinearLayout[] rows = { buttonRow1, buttonRow2, buttonRow3, buttonRow4 };

        for (int i = 0; i < rows.length; i++)
        {
        	// Looks up the same row as rows[i], by its id.
        	LinearLayout row = (LinearLayout)findViewById(new int[] { R.id.LinearLayout44, R.id.LinearLayout45, R.id.LinearLayout46, R.id.LinearLayout47 }[i]);
        	
	        for (int j = 0; j < row.getChildCount(); j++)
	        {
	        	View child = row.getChildAt(j);
	        	
	    		// Only Button children are resized and padded; other child views keep their own
	    		// layout.
	    		if (child instanceof Button)
	    		{
	    			final Button button = (Button)child;
	        	    button.setLayoutParams(lp);
	        	    
	        	    button.setCompoundDrawablePadding(10);
	        	    button.setPadding(10, 10, 10, 10);
	        	    button.setTextSize((int)Math.round(ScreenMetrics.baseFontSize) - 2);
	    		}
	        }
	        
	        // Row width is the button width plus half a margin, leaving room for the half-margin
	        // left inset set on each button.
	        row.setLayoutParams(new LinearLayout.LayoutParams((int)Math.round(ScreenMetrics.buttonWidth) + pendientes.buttonMargin / 2, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        
        findViewById(R.id.LY_BASE).setBackgroundColor(AppParamDefinitions.mainColor.getInt());

        // Pixel font size for the three named buttons; it replaces the size set in the loop above.
        int w = (int)Math.round(ScreenMetrics.baseFontSize);
        
        pendientes.styleButton(aniadirButton, "AC", pendientes.instance.getResources().getString(R.string.ANIADIR_CAMBIO), 2, false);
        aniadirButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, w);
        aniadirButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(0xFF0783FE, AppParamDefinitions.mainTextColor.getInt(), null, null));
        
        pendientes.styleButton(retirarButton, "RC", pendientes.instance.getResources().getString(R.string.RETIRAR_CAMBIO), 2, false);
        retirarButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, w);
        retirarButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(0xFFFF8000, AppParamDefinitions.mainTextColor.getInt(), null, null));

        ocultarButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), AppParamDefinitions.mainTextColor.getInt(), null, null));
        ocultarButton.setTextColor(AppParamDefinitions.mainTextColor.getInt());
        ocultarButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, w);
        
        // The content frame's first child is the inflated dialog layout, and styleTree runs over
        // that whole tree.
        ViewGroup wnd = (ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        AppUtils.styleTree(wnd, true);
        
        aniadirButton.setOnClickListener((View.OnClickListener)(View v) -> onAniadirClick(v));
        
        retirarButton.setOnClickListener((View.OnClickListener)(View v) -> onRetirarClick(v));
        
        ocultarButton.setOnClickListener((View.OnClickListener)(View v) -> onOcultarClick(v));
	}

	private Inventory cambioRepository;
	
	private void cerrar()
	{
    	dismiss();
	}
	
	private void onAniadirClick(View v)
	{
		aniadir();
	}
	
	private void onRetirarClick(View v)
	{
		retirar();
	}
	
	private void onOcultarClick(View v)
	{
    	cerrar();
	}
}
