/*
 * Edits the NOMBRE of one row of the tallas table. onCreate takes the row id from the id_iva extra
 * and loads the current name into nameField through loadName. It wires the save button to
 * TallaClickListener and the close button to FinishOnClickListener. Single quotes are doubled in
 * every value put into the SQL. Database errors are stored in lastError and logged instead of
 * being thrown.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.ParameterValue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

import app.drawable.ButtonDrawables;

public class talla extends Activity {

	private String recordId;
	private String lastError;
	private EditText nameField;

	/**
	 * Static and replaced on each onCreate; the queries in this class go through static Database
	 * methods.
	 */
	private static Database database;

	/**
	 * Doubles single quotes, so O'Neil becomes O''Neil; null input returns null.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private void loadName() {
		String sql = "SELECT * from tallas where ID='" + quoteLiteral(this.recordId) + "'";
		try {
			ResultSet rs = Database.query(sql);
			// Only the first matching row is read; with no match, nameField keeps the text it got
			// from the layout.
			if (rs.next()) {
				this.nameField.setText(rs.getString("NOMBRE"));
			}
			rs.close();
		} catch (Exception ex) {
			this.lastError = ex.toString();
			Logger2.log("3334cdd " + this.lastError);
		}
	}

	/**
	 * Writes nameField's current text to the row's NOMBRE. A failure is logged and kept in
	 * lastError with the "Error asas" prefix.
	 */
	final void saveName() {
		try {
			// single quotes are doubled so the typed name stays inside the SQL literal
			Database.executeUpdate("UPDATE tallas set NOMBRE='"+this.nameField.getText().toString().replace("'", "''")+"' WHERE ID='" + quoteLiteral(this.recordId) + "'");
		} 
		catch (Exception ex) {
			this.lastError = "Error asas" + ex.toString();
			Logger2.log(this.lastError);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.initActivity(this);
		this.setContentView(R.layout.ftalla);

		Bundle bundle = this.getIntent().getExtras();
		// getExtras is dereferenced directly, so the starting intent must carry extras that
		// include id_iva.
		this.recordId = bundle.getString("id_iva");

		database = new Database(this);
		this.nameField = this.findViewById(R.id.ET_DESCRIPCIO);
		// loadName needs nameField, so it must run after the findViewById above.
		this.loadName();

		Button closeButton = this.findViewById(R.id.button_cerrar);
		closeButton.setOnClickListener(new FinishOnClickListener(this));

		Button saveButton = this.findViewById(R.id.button_guardar);
		saveButton.setOnClickListener(new TallaClickListener(this));

		// The close and save buttons both take ScreenMetrics.headerHeight, rounded to whole
		// pixels, as their height.
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				(int) Math.round(ScreenMetrics.headerHeight));
		closeButton.setLayoutParams(closeParams);
		// The DisplayLayout size is applied as is, in pixels.
		closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));

		LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				(int) Math.round(ScreenMetrics.headerHeight));
		saveButton.setLayoutParams(saveParams);
		saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));

		ViewGroup root = this.findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) root.getChildAt(0);
		AppUtils.styleTree(content, true);
		// Only button types in this list give the save button a fitted drawable in
		// colorBotonGuardar; other types keep its existing background.
		if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
			Drawable btn = ButtonDrawables.createFitDrawable(
					this.getResources().getColor(R.color.colorBotonGuardar), -1, null, null);
			saveButton.setBackgroundDrawable(btn);
		}

		// The top layout, the TextView01 title and LinearLayout01 all take the secondary color
		// parameter.
		ParameterValue secondaryColor = AppParamDefinitions.secondaryColor;
		LinearLayout topLayout = this.findViewById(R.id.LinearLayout05);
		topLayout.setBackgroundColor(secondaryColor.getInt());
		((TextView) this.findViewById(R.id.TextView01))
				.setBackgroundColor(secondaryColor.getInt());
		AppUtils.setBackgroundColor(this.findViewById(R.id.LinearLayout01), secondaryColor.getInt());

		// The white text is set whatever the button type.
		saveButton.setTextColor(Color.WHITE);
	}
}
