package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.Logger2;
import app.ui2.SqlUtils;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;



import app.drawable.ButtonDrawables;

/**
 * Screen for editing the company record kept in the empresas table. The form fields mirror its
 * columns.
 */
public class empresa extends Activity {
	private EditText nombreFiscal, nombreComercial, nif, domicilio, localidad,
			provincia, codigoPostal, telefono1, telefono2, web, email, slogan,
			apellido1, apellido2;
	/**
	 * Holds the ID read by loadData, and both UPDATEs in saveData filter on it. Until a row has
	 * been read it stays "0".
	 */
	private String idEmpresa = "0";
	/**
	 * Static copies of the Database colours, refreshed on every onCreate and shared by all
	 * instances.
	 */
	private static int colorTexto, colorFondo, colorFuente;
	private static int colorBorde, colorAcento;
	private static int colorSecundario;
	private static Database dbHelper;
	private String lastError;

	/**
	 * Carga y muestra los datos de la empresa para su edición.
	 * <p>
	 * Consulta la tabla {@code empresas}. Si existen datos, rellena los controles
	 * <p>
	 * Si NO hay ninguna fila en {@code empresas}, crea un registro inicial con "NOMBRE EMPRESA".
	 * <p>
	 * Si ocurre un error, lo registra en log y guarda el mensaje en {@code lastError}.
	 */
	private void loadData() {
		try {
			// Only the first row returned is used. Any further rows are ignored.
			ResultSet cursor = Database.query("SELECT * from empresas");
			if (cursor.next()) {
				idEmpresa = cursor.getString("ID");
				nombreComercial.setText(cursor.getString("NOMBRE"));

				String nombreConApellidos = cursor.getString("NOMBRE_FACT");
				String nombreFiscalValue = cursor.getString("NOMBRE_SIN_APELLIDOS_FACT");
				// Sin nombre sin apellidos se muestra el nombre de facturación completo
				if (nombreFiscalValue == null || nombreFiscalValue.isEmpty()) {
					nombreFiscal.setText(nombreConApellidos);
				} else {
					nombreFiscal.setText(nombreFiscalValue);
				}
				apellido1.setText(cursor.getString("APELLIDO1_FACT"));
				apellido2.setText(cursor.getString("APELLIDO2_FACT"));

				nif.setText(cursor.getString("NIF"));
				domicilio.setText(cursor.getString("DOMICILIO"));
				localidad.setText(cursor.getString("LOCALIDAD"));
				provincia.setText(cursor.getString("PROVINCIA"));
				codigoPostal.setText(cursor.getString("CP"));
				telefono1.setText(cursor.getString("TELEFONO1"));
				telefono2.setText(cursor.getString("TELEFONO2"));
				web.setText(cursor.getString("WWW"));
				email.setText(cursor.getString("EMAIL1"));
				slogan.setText(cursor.getString("SLOGAN"));
			} else {
				// When the table is empty, a row is inserted but the form stays blank. The new
				// row's ID is read back into idEmpresa.
				Database.executeUpdate("INSERT INTO empresas (NOMBRE) VALUES ('NOMBRE EMPRESA')");
				ResultSet nuevo = Database.query("SELECT ID from empresas");
				if (nuevo.next()) {
					idEmpresa = nuevo.getString("ID");
				}
				nuevo.close();
			}
			cursor.close();
		} catch (Exception e) {
			// The error is kept in lastError and logged only. The screen still opens with whatever
			// fields were filled.
			lastError = e.toString();
			Logger2.log("3334cdd_my " + lastError);
		}
	}

	/**
	 * Guarda en la BBDD los datos de empresa (UPDATE). Concatena nombre +
	 * apellidos en NOMBRE_FACT.
	 * <p>
	 * Ejecuta el UPDATE y luego inserta el punto de venta actual en el campo
	 * {@code ptosventa} (coma-separado) sin duplicados.
	 * <p>
	 * Errores: registra en log y los guarda en {@code lastError}.
	 */
	final void saveData() {
		try {
			// Builds the trimmed fiscal name plus each non-blank surname, each separated by one
			// space. For example, "Ana", "" and "Ruiz" give "Ana Ruiz".
			String valorCompleto = nombreFiscal.getText().toString().trim();
			if (!apellido1.getText().toString().trim().isEmpty()) {
				valorCompleto += " " + apellido1.getText().toString().trim();
			}
			if (!apellido2.getText().toString().trim().isEmpty()) {
				valorCompleto += " " + apellido2.getText().toString().trim();
			}
			String sql;
			// NOMBRE_SIN_APELLIDOS_FACT and the surname columns are stored apart from NOMBRE_FACT
			// so loadData can fill the separate fields again.
			sql = "UPDATE empresas set NOMBRE="
					+ SqlUtils.quote(nombreComercial.getText().toString())
					+ ",NOMBRE_FACT=" + SqlUtils.quote(valorCompleto)
					+ ",NOMBRE_SIN_APELLIDOS_FACT=" + SqlUtils.quote(nombreFiscal.getText().toString().trim())
					+ ",APELLIDO1_FACT=" + SqlUtils.quote(apellido1.getText().toString().trim())
					+ ",APELLIDO2_FACT=" + SqlUtils.quote(apellido2.getText().toString().trim())
					+ ",NIF=" + SqlUtils.quote(nif.getText().toString())
					+ ",DOMICILIO="
					+ SqlUtils.quote(domicilio.getText().toString())
					+ ",LOCALIDAD="
					+ SqlUtils.quote(localidad.getText().toString())
					+ ",PROVINCIA="
					+ SqlUtils.quote(provincia.getText().toString()) + ","
					+ "CP=" + SqlUtils.quote(codigoPostal.getText().toString())
					+ ",TELEFONO1=" + SqlUtils.quote(telefono1.getText().toString())
					+ ",TELEFONO2=" + SqlUtils.quote(telefono2.getText().toString())
					+ ",WWW=" + SqlUtils.quote(web.getText().toString()) + ",EMAIL1="
					+ SqlUtils.quote(email.getText().toString()) + ",SLOGAN="
					+ SqlUtils.quote(slogan.getText().toString())
					+ " WHERE ID=" + SqlUtils.quote(idEmpresa);
			// Runs before the point-of-sale update. If it throws, the second statement is skipped.
			Database.executeUpdate(sql);
			// Adds this terminal's point of sale to the comma list only when FIND_IN_SET returns 0
			// (absent), so repeated saves add no duplicates. REPLACE and TRIM tidy the commas:
			// "1,2" becomes "1,2,3", and "" becomes ",3" and then "3".
			String sql2 = "UPDATE empresas SET ptosventa = " + "TRIM(BOTH ',' FROM REPLACE(" + "CONCAT(ptosventa, ',', " + SqlUtils.quote("" + pendientes.terminalSession.config.pointOfSale) + "), ',,', ',')) " + "WHERE ID = '" + idEmpresa + "' AND " + "FIND_IN_SET(" + pendientes.terminalSession.config.pointOfSale + ", ptosventa) <= 0";
			Database.executeUpdate(sql2);
		} catch (Exception e) {
			// Failures stay in lastError and the log. The caller gets no exception.
			lastError = "Error asas_my" + e.toString();
			Logger2.log(lastError);
		}
	}

	/**
	 * Código 100: obtiene la Uri de imagen seleccionada (galería),
	 * consulta {@code MediaStore} para recuperar la ruta (_data) y la decodifica
	 * a Bitmap (sin usarlo).
	 *
	 * @param requestCode Código de petición (100 esperado para galería).
	 * @param resultCode  Resultado de la actividad (RESULT_OK si hubo elección).
	 * @param data        Intent con la Uri de la imagen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 with a confirmed choice is handled. All other results are ignored.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			Uri selectedImageUri = data.getData();
			// Get the path
			String[] projection = {MediaStore.Images.Media.DATA};
			String myPath;
			Cursor cursor = getContentResolver().query(selectedImageUri,
					projection, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(projection[0]);
			myPath = cursor.getString(columnIndex);
			cursor.close();
			// Create a Bitmap
			BitmapFactory.decodeFile(myPath);
		}
	}

	/**
	 * Inicializa la UI de empresa: aplica tema/colores, crea el dbHelper
	 * (Database) para acceso a BBDD y referencia todos los EditText (nombre, NIF,
	 * dirección, teléfonos, web, email, slogan). Además ajusta tamaños de
	 * botones (headerHeight/fuente) en función de las métricas de pantalla.
	 *
	 * @param savedInstanceState estado guardado (no usado en este flujo)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.initActivity(this);

		colorTexto = Database.colorLightGray;
		colorFondo = Database.colorMidGray;
		colorBorde = Database.colorWhite;
		colorAcento = Database.colorTextGray;
		colorSecundario = Database.colorBorderGray;
		colorFuente = Database.colorBlackText;

		// Must run before setContentView, otherwise Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fempresa);
		LinearLayout LinearLayout02 = (LinearLayout) findViewById(R.id.LinearLayout02);

		// On device models containing this text, the main layout is forced to the screen size
		// stored in pendientes.
		if (pendientes.deviceModel.contains("3nod-AJS")) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					pendientes.screenWidth, pendientes.screenHeight);

			LinearLayout02.setLayoutParams(params);
		}
		dbHelper = new Database(this);
		nombreFiscal = (EditText) findViewById(R.id.ET_NOMBREFISCAL);
		apellido1 = (EditText) findViewById(R.id.ET_APELLIDO1);
		apellido2 = (EditText) findViewById(R.id.ET_APELLIDO2);

		nombreComercial = (EditText) findViewById(R.id.ET_NOMBRECOMERCIAL);
		nif = (EditText) findViewById(R.id.ET_NIF);
		domicilio = (EditText) findViewById(R.id.ET_DOMICILIO);
		localidad = (EditText) findViewById(R.id.ET_LOCALIDAD);
		provincia = (EditText) findViewById(R.id.ET_PROVINCIA);
		codigoPostal = (EditText) findViewById(R.id.ET_CP);
		telefono1 = (EditText) findViewById(R.id.ET_TELEFONO1);
		telefono2 = (EditText) findViewById(R.id.ET_TELEFONO2);
		web = (EditText) findViewById(R.id.ET_WEB);
		email = (EditText) findViewById(R.id.ET_MAIL);
		slogan = (EditText) findViewById(R.id.ET_SLOGAN);

		// Runs after every EditText is looked up, because loadData writes into them.
		loadData();

		Button button = (Button) findViewById(R.id.button_cerrar),
				button2 = (Button) findViewById(R.id.button_guardar);
		button.setOnClickListener(new CompanyResultListener(this));
		button2.setOnClickListener(new CloseConnectionClick(this));

		// Height and text size are rounded from ScreenMetrics and applied in pixels.
		button.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, (int) Math
						.round(ScreenMetrics.headerHeight)));
		button.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (int) Math
				.round(ScreenMetrics.baseFontSize));

		button2.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, (int) Math
						.round(ScreenMetrics.headerHeight)));
		button2.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (int) Math
				.round(ScreenMetrics.baseFontSize));

		ViewGroup rootView = (ViewGroup) ((ViewGroup) this
				.findViewById(android.R.id.content)).getChildAt(0);
		AppUtils.styleTree(rootView, true, colorFondo, colorSecundario);
		// For the listed button types, the save button gets its own colour. The brand checks below
		// run later and replace this background.
		if (AppUtils.inList("1,2,3,4,6,11,10",
				AppParamDefinitions.buttonType.getValue())) {
			button2.setBackgroundDrawable(//
					ButtonDrawables.createFitDrawable(getResources().getColor(
							R.color.colorBotonGuardar), Color.WHITE, null,
							null));
		}
		LinearLayout ly_inferior = (LinearLayout) findViewById(R.id.ly_inferior);
		ly_inferior.setBackgroundColor(colorFondo);
		((LinearLayout) findViewById(R.id.LinearLayout05kk))
				.setBackgroundColor(colorFondo);
		((TextView) findViewById(R.id.TextView01)).setBackgroundColor(colorFondo);
		LinearLayout LinearLayout01 = (LinearLayout) findViewById(R.id.LinearLayout01);
		AppUtils.setBackgroundColor(LinearLayout01, colorFondo);
		// Each button gets half of pendientes.buttonMargin on every side. A margin of 10 gives 5
		// on each side.
		AppUtils.sizeButtons((ViewGroup) findViewById(R.id.ly_inferior), (int) Math
						.round(ScreenMetrics.buttonWidth), (int) Math
						.round(ScreenMetrics.headerHeight), (int) Math
						.round(ScreenMetrics.baseFontSize), true, pendientes.buttonMargin / 2,
				pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);
		AppUtils.colorView((TextView) findViewById(R.id.TextView01), "" + colorFondo);
		AppUtils.colorView((LinearLayout) findViewById(R.id.ly_inferior),
				"" + colorFondo);
		button2.setTextColor(Color.WHITE);
		if (AppFlags.loomis) {
			button2.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(
					com.bratatix.winex_pda3.R.color.verde_loomis), Color.WHITE, null,
					null));
		}
		// Checked last, so when both brand flags are set this background wins.
		if (pendientes.altBrandSaveButton) {
			button2.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(
					com.bratatix.winex_pda3.R.color.verde_easypos), Color.WHITE, null,
					null));
		}
	}
}
