/*
 * Edits the DETALLE text of one detallescomanda record, chosen by the id_iva intent extra.
 * onCreate copies the palette colours from Database into static fields and loads the current text
 * into the edit field. It then wires the close and save buttons to their listeners and sizes and
 * colours the layout. saveDetalle writes the field back with an UPDATE. Both database steps log
 * failures and keep the message in errorMessage rather than showing it.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

import app.drawable.ButtonDrawables;

public class detallecomanda extends Activity{
	
	private EditText descripcionEditText;
	
	/**
	 * Record key, quoted by quoteLiteral in both the SELECT and the UPDATE.
	 */
	private String recordId;
	
	private String errorMessage;
	
	private Button saveButton;
	private Button closeButton;
	
	private TextView titleView;

	/**
	 * Only the first matching row is read; with no match, the field keeps the text from the
	 * layout.
	 */
	private void loadDetalle(){
		String query = "SELECT * from detallescomanda where ID="+quoteLiteral(recordId);
		try{
			final ResultSet resultSet = Database.query(query);
			if(resultSet.next()){
				descripcionEditText.setText(resultSet.getString("DETALLE"));
			}
			resultSet.close();
		}catch(final Exception ex){
			errorMessage = ex.toString();
			Logger2.log("3334cdd "+errorMessage);
		}
	}
	
	final void saveDetalle(){
		try {
			// Single quotes are doubled so the text can't break out of the SQL literal
			final String updateQuery = "UPDATE detallescomanda set DETALLE='"+descripcionEditText.getText().toString().replace("'", "''")+"' WHERE ID="+quoteLiteral(recordId);
			Database.executeUpdate(updateQuery);
		} catch (Exception e) {
			errorMessage = "Error asas"+e.toString();
			Logger2.log(errorMessage);
		}
	}

	/**
	 * Doubles each single quote and wraps the value in quotes. For example, 12 becomes '12' and
	 * O'Neil becomes 'O''Neil'. A null value becomes the literal 'null' through String.valueOf.
	 */
	private static String quoteLiteral(final String value){
		return "'"+String.valueOf(value).replace("'", "''")+"'";
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    AppUtils.initActivity(this);
		backgroundColor = Database.colorLightGray;
		headerBackground = Database.colorMidGray;
		contentBackground = Database.colorWhite;
		headerTextColor = Database.colorTextGray;
		borderColor = Database.colorBorderGray;
		titleColor = Database.colorBlackText;

	    setContentView(R.layout.fdetallecomanda);
		final Bundle bundle = this.getIntent().getExtras();
		
		// The launching intent must carry extras; otherwise getExtras returns null and this line
		// throws.
		recordId = bundle.getString("id_iva");
		
		db = new Database(this);
		
		descripcionEditText = (EditText)findViewById(R.id.ET_DESCRIPCIO);
		
		loadDetalle();
		closeButton = (Button)findViewById(R.id.button_cerrar);
		closeButton.setOnClickListener(new DetalleComandaCloseListener(this));

		saveButton = (Button)findViewById(R.id.button_guardar);
		saveButton.setOnClickListener(new DetalleComandaClickListener(this));

		// Heights and font sizes are pixel values from ScreenMetrics, rounded to whole numbers.
		closeButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
		closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));

		saveButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
		saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));

		titleView = (TextView)findViewById(R.id.TextView01);
		if(AppParamDefinitions.shopModeActive.getBoolean()) {
			titleView.setText("DETALLE ADICIONAL DE LINEAS");
		}
		
		final ViewGroup mainContent = (ViewGroup) findViewById(android.R.id.content);
		final ViewGroup viewGroup = (ViewGroup)mainContent.getChildAt(0);
		AppUtils.styleTree(viewGroup, true, headerBackground, borderColor); 
		
		// The save button gets the colorBotonGuardar background only when buttonType is one of the
		// listed codes.
		if(AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getString())) {
			saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonGuardar), Color.WHITE, null, null));
		}
		
		final LinearLayout ly_inf = (LinearLayout)findViewById(R.id.ly_inferior);
		ly_inf.setBackgroundColor(headerBackground);
		TextView t = ((TextView) findViewById(R.id.TextView01));
		t.setBackgroundColor(backgroundColor);
		AppUtils.setBackgroundColor((LinearLayout)findViewById(R.id.LinearLayout01), headerBackground);
		saveButton.setTextColor(Color.WHITE);
		

		// Each side margin is half of pendientes.buttonMargin: 10 gives 5 per side, and with
		// integer division 7 gives 3.
		AppUtils.sizeButtons((ViewGroup)findViewById(R.id.ly_inferior), (int)Math.round(ScreenMetrics.buttonWidth), (int)Math.round(ScreenMetrics.headerHeight), (int)Math.round(ScreenMetrics.baseFontSize), true, pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2);
		AppUtils.colorView((TextView) findViewById(R.id.TextView01), ""+headerBackground);
		AppUtils.colorView((LinearLayout) findViewById(R.id.ly_inferior), ""+headerBackground);

		// These run after the buttonType colouring and override it; if both loomis and easyposMode
		// are set, the easypos colour is the one that stays.
		if(AppFlags.loomis){
			saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_loomis), Color.WHITE, null, null));
		}
		if(pendientes.easyposMode){
			saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_easypos), Color.WHITE, null, null));
		}
	}

	/**
	 * These fields are static, so every instance shares them, and each onCreate sets them again.
	 */
	private static Database db;
	private static int backgroundColor;
	private static int headerBackground;
	private static int contentBackground;
	private static int headerTextColor;
	private static int borderColor;
	
	private static int titleColor;
}
