/*
 * Shows a dialog that cannot be cancelled, with employees in a button grid. onCreate inflates the
 * layout, attaches the OK handler and the grid adapter, and loads the employee rows. It then sizes
 * the window for the current layout mode and applies the configured theme colors. Every touch-down
 * in the dialog is reported to pendientes as user activity before normal dispatch.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.lang.reflect.Array;
import java.sql.ResultSet;

import app.drawable.ButtonDrawables;

public class PersonalConsumDialog extends Dialog {
	private final Context context;
	final ResultadoCallback owner;
	private Button okButton;
	private GridView combGrid;
	private LinearLayout layout; // main layout
    private TextView titleView;

	/**
	 * Starts as one empty row, so it is never null. loadEmployees replaces it with rows holding
	 * ID, NOMBRE, CLAVE and TARJETA in columns 0 to 3, and columns 4 and 5 stay null.
	 */
	String[][] rows = (String[][]) Array.newInstance(String.class, new int[] { 1, 6 });

	public PersonalConsumDialog(Context context, ResultadoCallback owner) {
		super(context);
		this.context = context;
		this.owner = owner;
	}

	/**
	 * Uses two passes. The first counts the rows to size the array, then beforeFirst rewinds the
	 * cursor for the fill, which needs a scrollable result set. Exceptions are swallowed: a
	 * failure before the new array is allocated keeps the old rows, and a failure during the fill
	 * leaves the new array partly filled.
	 */
	private void loadEmployees() {
		try {
			// CODICLIENT is cast to a number for ordering, so "10" sorts after "9".
			ResultSet resultSet = Database.query("SELECT * from cl011997 WHERE TIPO='EMPLEADO' ORDER BY CAST(CODICLIENT AS UNSIGNED)");
			int i=0;
			while (resultSet.next()) {
				i++;
			}
            rows = (String[][]) Array.newInstance(String.class, new int[] { i, 6 });
            resultSet.beforeFirst();
            i=0;
			while (resultSet.next()) {
				rows[i][0] = resultSet.getString("ID");
				rows[i][1] = resultSet.getString("NOMBRE");
				rows[i][2] = resultSet.getString("CLAVE");
                rows[i][3] = resultSet.getString("TARJETA");
                i++;
			}
			resultSet.close();

		} catch (Exception e) {

		}
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pendientes.registerUserAction();
		}

		return super.dispatchTouchEvent(event);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_consum_personal);

		okButton = (Button) findViewById(R.id.BT_OK);
		combGrid = (GridView) findViewById(R.id.LinearLay_comb);
	
		okButton.setOnClickListener(new ClearAndDismissListener(this));	

		// Columns are one and a half button widths in integer math: a button width of 101 gives
		// 101*150/100 = 151 px.
		combGrid.setColumnWidth(((int) Math.round(ScreenMetrics.buttonWidth) * 150) / 100);
		combGrid.setAdapter(new ButtonGridAdapter(this, context));

		layout = (LinearLayout) findViewById(R.id.LinearLayout01);
		titleView = (TextView) findViewById(R.id.TV_I1);
		
		setCancelable(false);

		loadEmployees();
		// Rediseñar dialog
		android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
		// Mode 1 leaves a 100 px margin on both axes. Mode 2 takes 50 px off the height and the
		// side panel's width off the width. Any other mode keeps the window's default size.
		if (com.bratatix.tpvand2.pendientes.layoutMode == 1) {
			params.height = com.bratatix.tpvand2.pendientes.screenHeight - 100;
			params.width = com.bratatix.tpvand2.pendientes.screenWidth - 100;
		}
		if (com.bratatix.tpvand2.pendientes.layoutMode == 2) {
			params.height = com.bratatix.tpvand2.pendientes.screenHeight - 50;
			params.width = com.bratatix.tpvand2.pendientes.screenWidth - ((int) Math.round(ScreenMetrics.sideWidth));
		}
		getWindow().setAttributes(params);

		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.buttonHeight));
		linearLayoutParams.setMargins(0, 5, 0, 5);
		okButton.setLayoutParams(linearLayoutParams);
		okButton.setPadding(10, 0, 10, 0);
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));

//COLORES
		layout.setBackgroundColor(AppParamDefinitions.mainColor.getColor());

        titleView.setBackgroundColor(AppParamDefinitions.secondaryColor.getColor());
        titleView.setTextColor(AppParamDefinitions.mainTextColor.getColor());

        okButton.setTextColor(AppParamDefinitions.mainTextColor.getColor());
		// Button type 5 uses a drawable resource and the listed types get a generated drawable.
		// Other types keep the layout's background.
		if (AppParamDefinitions.buttonType.getInt() == 5) {
            okButton.setBackgroundResource(R.drawable.est_boton01);
        }
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getString())) {
           okButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getColor(),
                    AppParamDefinitions.mainTextColor.getColor(), null, null));
		}
		// In easypos mode the whole tree under the content view's first child is restyled.
		if (AppFlags.easypos) {

			final View layout = findViewById(android.R.id.content);
			final View layoutChild = ((ViewGroup)layout).getChildAt(0);
			AppUtils.styleTree( ( ViewGroup ) layoutChild, true ); 
			
		}
		
	}
}
