/*
 * Edits one row of table ct011997, chosen by the id_cliente extra. onCreate finds the views, wires
 * the buttons and styles them, then calls cargarFraccion, which fills the fields from that row.
 * guardarFraccion writes the fields back with an UPDATE; borrarFraccion deletes the row and closes
 * the screen. vehiculoCargado carries the loaded VEHICULO text from load to save so the catalogue
 * markers can be rebuilt without losing other characters. An image picked through the system
 * content chooser returns through onActivityResult and replaces both the stored path and the
 * preview.
 */
package com.bratatix.tpvand2;

import app.drawable.ButtonDrawables;
import app.model.AppParamDefinitions;
import app.ui2.Logger2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

public class fraccion extends Activity {
	private String idCliente;
	/**
	 * Raw VEHICULO text from the last load. It stays empty when no row matched, so a save then
	 * writes only the catalogue markers.
	 */
	private String vehiculoCargado = "";

	private EditText nombreEdit;
	private CheckBox combinableCheck;
	private EditText referenciaEdit;

	private static Database database;
	private CheckBox catalogoCheck;
	private CheckBox catalogo1Check;
	private EditText cantidadEdit;
	ImageView imagenView;
	EditText imagenEdit, colorFrioEdit, colorCalorEdit;

	private static int colorSecundario;
	private static int colorPrimario;
	private static int colorTexto;
	private static int colorFondo;
	private static int colorLista;
	private static int colorBorde;
	private Spinner colorTextoSpinner;

	private void cargarFraccion() {

		// The id goes through sqlLiteral, so it is compared as a quoted text literal.
		String query = "SELECT * from ct011997 where ID=" + sqlLiteral(idCliente);
		try {

			ResultSet rs = Database.query(query);
			// Only the first matching row is read. With no match, every field keeps what the
			// layout gave it.
			if (rs.next()) {
				nombreEdit.setText(rs.getString("DESCRIPCIO"));
				referenciaEdit.setText(rs.getString("REFERENCIA"));
				cantidadEdit.setText(rs.getString("CANT_COMB"));
				imagenEdit.setText(rs.getString("IMAGEN"));
				colorFrioEdit.setText(rs.getString("POT_FRIO"));
				colorCalorEdit.setText(rs.getString("POT_CALOR"));

				// colours are stored either as a signed int or as a parseable colour string
				String colorTrim = AppUtils.trimToEmpty(rs.getString("POT_FRIO"));
				// An empty value makes substring throw, and the catch leaves the background
				// unchanged. A value such as "#00FF00" goes to Color.parseColor, while one
				// starting with a minus goes to Integer.parseInt.
				try {
					if (colorTrim.substring(0, 1).equals("-")) {
						colorFrioEdit.setBackgroundColor(Integer.parseInt(colorTrim));
					} else {
						colorFrioEdit.setBackgroundColor(Color.parseColor(colorTrim));
					}
				} catch (Exception ex) {
				}

				colorTrim = AppUtils.trimToEmpty(rs.getString("POT_CALOR"));
				try {
					if (colorTrim.substring(0, 1).equals("-")) {
						colorCalorEdit.setBackgroundColor(Integer.parseInt(colorTrim));
					} else {
						colorCalorEdit.setBackgroundColor(Color.parseColor(colorTrim));
					}
				} catch (Exception ex) {
				}

				// The box is only ticked here, never cleared, so any value other than "S" leaves
				// the layout's default state.
				if (AppUtils.nullToEmpty(rs.getString("COMBINABLE")).equals("S")) {
					combinableCheck.setChecked(true);
				}

				try {
					String imagenPath = rs.getString("IMAGEN");
					// The preview is decoded from the path returned by AppUtils.resolvePath. A
					// failure is logged and the remaining fields still load.
					if (imagenPath != null && !imagenPath.equals("")) {
						String imagenFile = AppUtils.resolvePath(imagenPath);
						Bitmap bm = BitmapFactory.decodeFile(imagenFile);
						imagenView.setImageBitmap(bm);
					}

				} catch (Exception ee) {
					Logger2.log("1134FDS " + ee.toString());
				}

				// VEHICULO contains "6" / "7" when the respective catalogue is disabled
				vehiculoCargado = AppUtils.nullToEmpty(rs.getString("VEHICULO"));
				// A box is ticked when its marker digit is absent. For example, VEHICULO "6"
				// leaves catalogo unticked and catalogo 1 ticked.
				catalogoCheck.setChecked(!AppUtils.nullToEmpty(rs.getString("VEHICULO")).contains("6"));
				catalogo1Check.setChecked(!AppUtils.nullToEmpty(rs.getString("VEHICULO")).contains("7"));

			}

			rs.close();

		} catch (Exception e) {
			Logger2.log("3334cdd " + e.toString());

		}

	}

	/**
	 * Deletes the row with the current id and closes the activity at once; no confirmation is
	 * asked at this point.
	 */
	final void borrarFraccion() {

		Database.executeUpdate("DELETE from ct011997 where ID=" + sqlLiteral(idCliente));

		finish();

	}

	/**
	 * Writes every edited field back to the row with idCliente; the screen stays open afterwards.
	 */
	final void guardarFraccion() {

		String combinable = combinableCheck.isChecked() ? "S" : "N";

		// VEHICULO is rebuilt from the loaded value. An unticked catalogue adds its "6" or "7" and
		// a ticked one removes it. Other characters of the stored value are carried over.
		String vehiculo;

		String imagenPath = AppUtils.toStoredPath(imagenEdit.getText().toString());

		// catalogo
		if (!catalogoCheck.isChecked())
			vehiculo = vehiculoCargado.replace("6", "") + "6";
		else
			vehiculo = vehiculoCargado.replace("6", "");

		// catalogo 1
		if (!catalogo1Check.isChecked())
			vehiculo = vehiculo.replace("7", "") + "7";
		else
			vehiculo = vehiculo.replace("7", "");

		// Example for VEHICULO: a loaded "36" with both boxes unticked gives "3" + "6" = "36",
		// then "36" + "7" = "367"; ticking both gives "3", and repeated markers collapse to one.
		// Text fields double their single quotes to stay inside their literals. CANT_COMB and both
		// colours turn commas into dots, so "1,5" is stored as "1.5".
		Database.executeUpdate("UPDATE ct011997 set " +
				"DESCRIPCIO='" + nombreEdit.getText().toString().replace("'", "''") + "'," +
				"REFERENCIA='" + referenciaEdit.getText().toString().replace("'", "''") + "'," +
				"IMAGEN='" + imagenPath.replace("'", "''") + "', " +
				"VEHICULO='" + vehiculo + "', " +
				"COMBINABLE='" + combinable + "', " +
				"CANT_COMB=" + sqlLiteral(cantidadEdit.getText().toString().replace(",", ".")) + "," +
				"POT_FRIO='" + colorFrioEdit.getText().toString().replace(",", ".").replace("'", "''") + "'," +
				"POT_CALOR='" + colorCalorEdit.getText().toString().replace(",", ".").replace("'", "''") + "' " +
				"where ID=" + sqlLiteral(idCliente));

	}

	/**
	 * Wraps a value as a single-quoted SQL literal and doubles inner quotes, so it's becomes
	 * 'it''s'. Through String.valueOf, a null becomes the word null inside quotes.
	 */
	private static String sqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Builds a yes/no dialog that cannot be dismissed by tapping outside; the SI button hands
	 * control to FractionDialogClick with this activity.
	 */
	final void mostrarConfirmacion(String label, CharSequence text) {
		AlertDialog.Builder aux = new AlertDialog.Builder(this);
		aux.setCancelable(false);
		if (label != null) {
			aux.setTitle(text);
		}
		aux.setMessage(text);
		aux.setPositiveButton("SI", new FractionDialogClick(this));
		aux.setNegativeButton("NO", new CancelDialogListener2(this));
		aux.setNegativeButton("NO", null);
		aux.show();
	}

	/**
	 * Request code for the image picker, matched again in onActivityResult.
	 */
	final static int PICTURE_RESULT = 100;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent imageReturnedIntent) {
		// Only the picker result is handled; other request codes and cancelled picks change
		// nothing.
		switch (requestCode) {
			case PICTURE_RESULT:
				if (resultCode == Activity.RESULT_OK) {

					final Uri selectedImageUri = imageReturnedIntent.getData();
					// FileChooser turns the content Uri into a file path. The path is stored in
					// the form from AppUtils.toStoredPath, and the decoded bitmap becomes the
					// preview.
					final String selectedImagePath = FileChooser.getPathFromUri(this, selectedImageUri);

					final Bitmap b = BitmapFactory.decodeFile(selectedImagePath);
					imagenEdit.setText(AppUtils.toStoredPath(selectedImagePath));
					imagenView.setImageBitmap(b);
				}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.initActivity(this);

		// The palette is copied from Database colours on every creation, into static fields shared
		// by all instances.
		colorSecundario = Database.colorLightGray;
		colorPrimario = Database.colorMidGray;
		colorTexto = Database.colorWhite;
		colorFondo = Database.colorTextGray;
		colorLista = Database.colorBorderGray;
		colorBorde = Database.colorBlackText;
		setContentView(R.layout.ffraccion);
		// The row id comes from the id_cliente extra and must be set before cargarFraccion runs.
		idCliente=this.getIntent().getExtras().getString("id_cliente");
		database = new Database(this);
		nombreEdit = (EditText) findViewById(R.id.ET_NOMBRE);
		referenciaEdit = (EditText) findViewById(R.id.ET_ORDEN);
		cantidadEdit = (EditText) findViewById(R.id.Edit_telefono1);
		imagenView = (ImageView) findViewById(R.id.imageView1);
		imagenEdit = (EditText) findViewById(R.id.ET_IMAGEN);
		colorFrioEdit = (EditText) findViewById(R.id.ET_COLOR);
		colorCalorEdit = (EditText) findViewById(R.id.ET_COLORF);
		catalogoCheck = (CheckBox)findViewById(R.id.CHK_CATALOGO);
		catalogo1Check = (CheckBox)findViewById(R.id.CHK_CATALOGO1);
		colorTextoSpinner = (Spinner)findViewById(R.id.SP_colortexto);
		combinableCheck = (CheckBox)findViewById(R.id.CHK_NOCOMBINABLE);

		Button cerrarButton = (Button) findViewById(R.id.button_cerrar);
		cerrarButton.setOnClickListener(new FraccionCloseClickListener(this));
		Button guardarButton = (Button) findViewById(R.id.button_guardar);
		guardarButton.setOnClickListener(new FraccionSaveListener(this));
		Button borrarButton = (Button)findViewById(R.id.BT_BORRAR);
		borrarButton.setOnClickListener(new BorrarConfirmarClickListener(this));

		Button colorButton = (Button) findViewById(R.id.button_color);
		colorButton.setOnClickListener(new FraccionColorListener(this));

		Button colorFButton = (Button)findViewById(R.id.BT_COLORF);
		colorFButton.setOnClickListener(new ColorPickerClickListener(this));

		Button imageButton = (Button)findViewById(R.id.button_imagen);
		// Asks the system for any image content; the choice comes back under PICTURE_RESULT.
		imageButton.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICTURE_RESULT));

		// One LayoutParams instance is shared by close, save and delete. Each side gets half of
		// pendientes.buttonMargin by integer division, so 10 gives 5 and 7 gives 3.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int)Math.round(ScreenMetrics.buttonWidth),
				(int)Math.round(ScreenMetrics.headerHeight));
		int marginSize = pendientes.buttonMargin;
		layoutParams.setMargins(marginSize / 2, marginSize / 2, marginSize / 2, marginSize / 2);

		cerrarButton.setLayoutParams(layoutParams);
		cerrarButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));

		guardarButton.setLayoutParams(layoutParams);
		guardarButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));

		borrarButton.setLayoutParams(layoutParams);
		borrarButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));

		imageButton.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				(int)Math.round(ScreenMetrics.headerHeight)));

		imageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));

		colorFButton.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
		colorFButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));

		colorButton.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, (int)Math.round(ScreenMetrics.headerHeight)));
		colorButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));

		// Styles the whole tree under the first child of the content root. The colour setters
		// after this call run later, so they decide the colours of the views they touch.
		ViewGroup vg = (ViewGroup)findViewById(android.R.id.content);
		vg = (ViewGroup)vg.getChildAt(0);
		AppUtils.styleTree(vg, true, colorPrimario, colorLista);

		// Save and delete get their own coloured drawables only for the button types in this list.
		if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
			guardarButton
					.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonGuardar), Color.WHITE, null, null));
			borrarButton
					.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonBorrar), Color.WHITE, null, null));
		}
		imageButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(colorPrimario, colorBorde, null, null));
		colorFButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(colorPrimario, colorBorde, null, null));
		colorButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(colorPrimario, colorBorde, null, null));
		LinearLayout ll5 = (LinearLayout)findViewById(R.id.LinearLayout05);
		ll5.setBackgroundColor(colorPrimario);
		TextView tv1 = (TextView)findViewById(R.id.TextView01);
		tv1.setBackgroundColor(colorPrimario);
		LinearLayout ll22 = (LinearLayout)findViewById(R.id.LinearLayout22);
		AppUtils.setBackgroundColor(ll22, colorSecundario);
		guardarButton.setTextColor(Color.WHITE);
		borrarButton.setTextColor(Color.WHITE);
		// The fields are filled only after every view has been found, wired and styled.
		cargarFraccion();

		AppUtils.colorView(tv1, "" + colorPrimario);
		AppUtils.colorView(ll5, "" + colorPrimario);
		
		// The brand blocks run after the generic colouring, so their drawables replace the ones
		// set above. In this mode the colour spinner is shown in place of the cold colour field
		// and its button. It is set up with colorFrioEdit already filled by cargarFraccion.
		if (AppFlags.loomis) {
			guardarButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_loomis), Color.WHITE, null, null));
			borrarButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_loomis), Color.WHITE, null, null));
			colorTextoSpinner.setVisibility(View.VISIBLE);
			colorFrioEdit.setVisibility(View.GONE);
			colorButton.setVisibility(View.GONE);
			
			AppUtils.setupColorSpinner(this, colorTextoSpinner, colorFrioEdit);
		}
		if (pendientes.easyposMode) {
			guardarButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_easypos), Color.WHITE, null, null));
			borrarButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_easypos), Color.WHITE, null, null));
		}
	}
}
